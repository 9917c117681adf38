/*
 * Checks whether a string consists only of ASCII digits.
 */
package com.tordatix.utils

import java.util.regex.Pattern

class MatcherUtil {
    companion object {
        fun isNumeric(info: String): Boolean {
            val pattern = Pattern.compile("[0-9]*")
            // matches() requires the whole input to fit the pattern, so "123" passes while "12a"
            // and "-1" fail. An empty string also passes, because * allows zero digits.
            val isNum = pattern.matcher(info)
            if (!isNum.matches()) {
                return false
            }
            return true
        }
    }
}
