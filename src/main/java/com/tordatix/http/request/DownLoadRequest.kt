/*
 * A request whose path is the full address of a file to download (see doDownLoad).
 */
package com.tordatix.http.request

class DownLoadRequest(path: String) : Request(RequestMode.DOWNLOAD, path)
