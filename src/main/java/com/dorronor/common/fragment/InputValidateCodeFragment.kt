/*
 * Code-entry screen of the login flow: it shares the activity-scoped ValidateCodeViewModel for the
 * phone and flags, and keeps its own LoginViewModel for the request. When the sixth digit is typed
 * and the fragment was opened with from "validateCodeLogin", it logs in; LoginViewModel's success
 * is forwarded to the shared model, which Login2Activity watches to finish.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R

/** The code screen: shows the phone the code went to and takes the code; from the code login, it logs in. */
class InputValidateCodeFragment : Fragment() {
    companion object {
        private const val FROM = "from"
        private const val CODE_LENGTH = 6

        /**
         * Arguments for this fragment; the from value decides whether a full code triggers the
         * login.
         */
        fun buildArgs(from: String) = Bundle().apply { putString(FROM, from) }
    }

    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_input_validate_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        codeViewModel = obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        val loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        codeViewModel.isInputCodeWindow = true
        view.findViewById<TextView>(R.id.tvPhone).text =
            getString(R.string.code_sent_to, codeViewModel.internationalCode.value, codeViewModel.phone)
        // Bound to viewLifecycleOwner, so the observer goes away with the view and is added afresh
        // if the view is recreated.
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer { codeViewModel.markLoginSuccess() })
        view.findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Fires on exact length only: typing the sixth digit of "123456" sends it, a
                // seventh character does not, and deleting then retyping the last digit sends
                // again.
                if (s.length == CODE_LENGTH && arguments?.getString(FROM) == "validateCodeLogin") {
                    loginViewModel.loginByCode(codeViewModel.phone, s.toString(), context)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        codeViewModel.isInputCodeWindow = false
    }
}
