/*
 * Stand-in for the PayEco payment plug-in's PayecoPluginLoadingActivity (com.payeco.android.plugin), a payment
 * service that is not rebuilt. It answers every payment request unpaid: it broadcasts, under the action the
 * caller gave in "Broadcast", the plug-in's answer "upPay.Rsp" with respCode W101 (payment not made), and closes.
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayecoPluginLoadingActivity extends Activity {

    private static final String UNPAID = "{\"respCode\":\"W101\",\"respDesc\":\"未支付\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("Broadcast");
        if (action != null) {
            Intent answer = new Intent(action);
            answer.setPackage(getPackageName());
            answer.putExtra("upPay.Rsp", UNPAID);
            sendBroadcast(answer);
        }
        finish();
    }
}
