package com.dorronor.common.fragment

import androidx.fragment.app.Fragment
import com.dorronor.waimai.R

/** The account (password) login screen; its form lies outside these files. */
class AccountLoginFragment : Fragment(R.layout.fragment_account_login)
