package com.tordatix.coin.vm

import com.tordatix.base.BaseViewModel

/** 主页面的 ViewModel（act_main 的 viewModel 变量） */
class MainVM : BaseViewModel()
