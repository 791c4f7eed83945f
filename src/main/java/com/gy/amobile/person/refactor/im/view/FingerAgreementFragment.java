/*
 * Shows the fingerprint login agreement by inflating finger_agreement_fragment with no parent, and
 * holds no state or click handling.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 设置，指纹登陆协议
 */
public class FingerAgreementFragment extends HSBaseFragment {

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finger_agreement_fragment, null);
    }

}
