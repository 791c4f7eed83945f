/*
 * Requests a payment order from the server and hands the returned request message to the payment
 * plugin's loading activity. Both public methods build the same parameters: the operate code, the
 * order number, the cached user's token as key, an empty orderDateStr and the amount. A
 * URL-encoded JSON block of terminal fields is added only when payType is HSXT_PS_0001. The
 * methods differ only in the base URL, from getHSHttpUrlV3 or getECHttpUrlV3. On retCode 200 with
 * non-empty data the plugin is started; otherwise a toast or a one-button dialog reports the
 * failure.
 */
package com.gy.amobile.person.lib.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description: 易联支付封装
 */
public class YiLianpayUtils
{

    /**
     * 广播action名称， 易联支付结果返回
     */
    public static final String BROADCAST_PAY_END = "com.gy.amobile.person.lib.pay";

    /**
     * Posts to the HS base URL. It returns without sending a request if no User is cached or ctx
     * is null. data must be non-null, because its order number and amount are read on every
     * request.
     */
    public static void getYiLianPayData(final Context ctx, final String payType, YilianPayData data)
    {

        // The logged-in user comes from preferences, and its token is sent as the key parameter.
        final User model = (User) Utils.getObjectFromPreferences();
        if (model == null || ctx == null)
            return;
        final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PAYOPERATE_YLCOMMONPAYMENT);
        JSONObject params = new JSONObject();
        // Only this operate code gets the terminal fields. They are serialised with fastjson, then
        // URL-encoded as UTF-8, so the nested JSON is sent as one string value.
        if (payType.equals("HSXT_PS_0001"))
        {// 补充字段
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourcePosDate", data.getSourcePosDate());
                jsonObject.put("equipmentNo", data.getEquipmentNo());
                jsonObject.put("termRunCode", data.getTermRunCode());
                jsonObject.put("sourceBatchNo", data.getSourceBatchNo());
                jsonObject.put("entResNo", data.getEntResNo());
                jsonObject.put("entCustId", data.getEntCustId());
                params.put("jsonObject", URLEncoder.encode(jsonObject.toJSONString(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                // Java guarantees UTF-8 support, so this branch is not expected; if it did run,
                // the request would still be sent without jsonObject.
                e.printStackTrace();
            }
        }
        params.put("operateCode", payType);
        params.put("orderNo", data.getOrderNo());// 订单编号
        params.put("key", model.getToken());
        params.put("orderDateStr", "");
        params.put("transAmount", data.getAmount());// 交易总金额

        // The callback keeps ctx so it can start the plugin or show messages once the response
        // arrives.
        UrlRequestUtils.post(ctx, url, params, new ServiceCallback()
        {

            @Override
            public void onSuccess(String msg)
            {
                HSLoger.debug("msg--->"+msg);
                try
                {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    String resultCode = jsonObject.getString("retCode");
                    String reqMsg = jsonObject.getString("data");

                    // Success needs retCode "200" and a non-empty data string. For example,
                    // retCode "200" with empty data falls to the else branch, is not 35102, and so
                    // shows the server's msg in a dialog.
                    if (jsonObject != null && "200".equals(resultCode) && !StringUtils.isEmpty(reqMsg))
                    {
                        Intent plugin = new Intent(ctx, PayecoPluginLoadingActivity.class);
                        // The data string is passed unchanged under upPay.Req, with
                        // BROADCAST_PAY_END as the Broadcast extra for the payment result.
                        plugin.putExtra("upPay.Req", reqMsg);
                        plugin.putExtra("Broadcast", BROADCAST_PAY_END);
                        // Production mode is chosen when the config is PRODUCE or the
                        // TEST_PRODUCE_PAY switch is on; any other configuration uses demo mode.
                        if (HSConfig.isTest == HSConfig.PRODUCE || HSConfig.TEST_PRODUCE_PAY)
                        {
                            /** 00：测试环境；01：正式环境 **/
                            plugin.putExtra("Environment", HSConfig.YILIAN_PAY_MODE_PRODUCT);
                        } else
                        {
                            plugin.putExtra("Environment", HSConfig.YILIAN_PAY_MODE_DEMO);
                        }
                        ctx.startActivity(plugin);
                    } else
                    {
                        // retCode 35102 shows the generic failure tip instead of the server
                        // message.
                        if (resultCode.equals("35102"))
                        {
                            ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                        } else
                        {
                            showDialog(ctx, jsonObject.getString("msg"));
                        }

                    }
                } catch (Exception e)
                {
                    // Parse errors are printed and a generic failure tip is shown to the user.
                    e.printStackTrace();
                    ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                }
            }

            @Override
            public void onFailure(String msg)
            {
				HSLoger.debug("msg--->"+msg);
                // Request failures show the text passed by the request layer as a toast.
                ViewInject.toast(msg);
            }
        });
    }


    /**
     * Same flow as getYiLianPayData, but against the EC base URL. Here ctx is checked before the
     * URL is built, and the cached user is checked after.
     */
    public static void getSailYiLianPayData(final Context ctx, final String payType, YilianPayData data)
    {
        if (ctx == null)
            return;
        final String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PAYOPERATE_YLCOMMONPAYMENT);
        JSONObject params = new JSONObject();
        final User model = (User) Utils.getObjectFromPreferences();
        if (model == null)
            return;
        if(payType.equals("HSXT_PS_0001")){// 补充字段
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourcePosDate",data.getSourcePosDate());
                jsonObject.put("equipmentNo",data.getEquipmentNo());
                jsonObject.put("termRunCode",data.getTermRunCode());
                jsonObject.put("sourceBatchNo",data.getSourceBatchNo());
                jsonObject.put("entResNo",data.getEntResNo());
                jsonObject.put("entCustId",data.getEntCustId());
                params.put("jsonObject" , URLEncoder.encode(jsonObject.toJSONString(),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("operateCode", payType);
        params.put("orderNo",data.getOrderNo());// 订单编号
        params.put("key", model.getToken());// 加密key
        params.put("orderDateStr", "");
        params.put("transAmount",data.getAmount());// 交易总金额

        UrlRequestUtils.post(ctx, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String msg) {
				HSLoger.debug("msg--->"+msg);
                try {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    String resultCode = jsonObject.getString("retCode");
                    String reqMsg = jsonObject.getString("data");

                    if (jsonObject != null && "200".equals(resultCode) && !StringUtils.isEmpty(reqMsg)) {
                        Intent plugin = new Intent(ctx, PayecoPluginLoadingActivity.class);
                        plugin.putExtra("upPay.Req", reqMsg);
                        plugin.putExtra("Broadcast", BROADCAST_PAY_END);
                        if (HSConfig.isTest == HSConfig.PRODUCE || HSConfig.TEST_PRODUCE_PAY) {
                            /** 00：测试环境；01：正式环境 **/
                            plugin.putExtra("Environment", HSConfig.YILIAN_PAY_MODE_PRODUCT);
                        } else {
                            plugin.putExtra("Environment", HSConfig.YILIAN_PAY_MODE_DEMO);
                        }
                        ctx.startActivity(plugin);
                    } else {
                        if (resultCode.equals("35102")) {
                            ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                        } else {
                            showDialog(ctx, jsonObject.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                }
            }

            @Override
            public void onFailure(String msg) {
				HSLoger.debug("msg--->"+msg);
                ViewInject.toast(msg);
            }
        });
    }



    /**
     * Shows msg as the title of a one-button dialog whose button only dismisses it.
     */
    private static void showDialog(Context ctx,String msg){
        final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

}
