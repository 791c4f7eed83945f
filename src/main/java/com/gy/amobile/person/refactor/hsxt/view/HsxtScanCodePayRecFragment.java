/*
 * Scans a QR code with the camera and asks the server what it is for. The camera opens in onResume
 * and is released in onPause. Each preview frame goes to onPreviewFrame, which decodes only the
 * luminance plane with zxing. The decoding flag lets one code at a time through to queryQrCode,
 * and every reply or failure clears it again. A successful reply opens
 * HsxtPayScanCodeResultFragment. A refused code is remembered in rejectedCode, and later frames
 * skip it while the screen stays open.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 扫码支付：用摄像头扫描商家二维码，向服务器查询该码的商家和金额，再打开支付界面
 * (HsxtPayScanCodeResultFragment)。
 */
public class HsxtScanCodePayRecFragment extends HSBaseFragment implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Bound by BindView; initWidget then registers this fragment as the callback of its holder.
     */
    @BindView(id = R.id.sv_scan_preview)
    private SurfaceView svPreview;

    /**
     * May stay null; showPayFragment then replaces the container directly instead of going through
     * the home fragment.
     */
    private HsxtHomeRecFragment hsxtHomeRecFragment;
    private Camera camera;
    /** 识别出一个码后不再识别，直到服务器答复 */
    private boolean decoding;
    /** 服务器拒绝或不支持的码，停留在本界面时不再查询 */
    private String rejectedCode;

    public void setHsxtHomeRecFragment(HsxtHomeRecFragment hsxtHomeRecFragment) {
        this.hsxtHomeRecFragment = hsxtHomeRecFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_scan_code_pay_rec, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The callback lets surfaceCreated attach the preview once the surface exists, since
        // openCamera in onResume can run before that.
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both values are reset on every resume, so a code rejected during an earlier visit is
        // looked up again.
        decoding = false;
        rejectedCode = null;
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause frees it for other apps; onResume opens it again.
        releaseCamera();
    }

    private void openCamera() {
        // Returns early so a second call doesn't open another Camera over the one already held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera. It throws RuntimeException when
            // the camera is busy or unavailable, and it returns null when there is no back camera;
            // both cases end at the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            HSLoger.debug("camera", e);
        }
        if (camera == null) {
            ViewInject.toast(resources.getString(R.string.hsxt_scan_camera_failed));
            return;
        }
        // The callback is set before startPreview so onPreviewFrame gets frames from the first
        // one.
        camera.setPreviewCallback(this);
        try {
            camera.setPreviewDisplay(svPreview.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even if setPreviewDisplay failed; surfaceCreated sets the display again once the
        // surface exists.
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets openCamera get past its guard on the next resume.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null when the surface appears before onResume or after onPause; in that case
        // openCamera attaches the holder itself.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 每一帧预览图(NV21)交给 zxing 识别二维码，识别到就去查询
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // decoding stays true from a found code until the server answers, so frames that arrive in
        // between are skipped without decoding.
        if (decoding || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The Y plane of an NV21 frame takes width*height bytes. For example, a 640x480 preview
        // needs at least 307200 bytes, and a shorter buffer is skipped.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        try {
            // The crop starts at 0,0 and covers the whole preview. The last argument, false, turns
            // off horizontal mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // QRCodeReader.decode throws when a frame holds no readable code; the catch below
            // treats that as an empty frame.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Only the code refused last is skipped; any other code still goes to the server.
            if (result.getText() != null && result.getText().equals(rejectedCode)) {
                return;
            }
            // Set before the query so the following frames stop decoding; each path through
            // queryQrCode clears it again.
            decoding = true;
            queryQrCode(result.getText());
        } catch (Exception e) {
            // 这一帧没有可识别的二维码，等下一帧
        }
    }

    /**
     * 查询扫到的商家二维码，成功后打开支付界面
     */
    private void queryQrCode(final String qrCode) {
        // The saved user supplies the customer id and resource number sent with the code.
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            // Cleared here because no request is made, so no callback will clear it.
            decoding = false;
            try {
                Utils.noLogin(getActivity(), "blue");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        StringParams params = new StringParams();
        params.put("qrCode", qrCode);
        params.put("perCustId", user.getCustId());
        params.put("perResNo", user.getResNo());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_QRCODEPAY);
        UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                // Cleared before the isAdded check so scanning can resume even when the reply
                // comes after the fragment was detached.
                decoding = false;
                // A detached fragment must not read resources or navigate.
                if (!isAdded()) {
                    return;
                }
                JSONObject jso = JSON.parseObject(json);
                JSONObject data = jso == null ? null : jso.getJSONObject("data");
                // Success needs parsed JSON, retCode "200" and a data object. For example, "200"
                // with no data falls through to the last branch.
                if (jso != null && "200".equals(jso.getString("retCode")) && data != null) {
                    showPayFragment(data);
                } else if (jso != null && !StringUtils.isEmpty(jso.getString("msg")) && data == null
                        && !"200".equals(jso.getString("retCode"))) {
                    // The server refused the code with its own message: that message is shown, and
                    // later frames skip this code.
                    rejectedCode = qrCode;
                    ViewInject.toast(jso.getString("msg"));
                } else {
                    // Every other reply, including unparsable JSON or "200" without data, shows
                    // the generic text and also marks the code as rejected.
                    rejectedCode = qrCode;
                    ViewInject.toast(resources.getString(R.string.hsxt_scan_code_not_supported));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failed request doesn't mark the code, so the next frame that shows it sends a
                // new query.
                decoding = false;
                ViewInject.toast(strMsg);
            }
        });
    }

    private void showPayFragment(JSONObject data) {
        HsxtPayScanCodeResultFragment fragment = new HsxtPayScanCodeResultFragment();
        Bundle bundle = new Bundle();
        // The whole data object travels as a JSON string, and qrCodeType is also copied out as its
        // own argument.
        bundle.putString("data", data.toJSONString());
        bundle.putString("qrCodeType", data.getString("qrCodeType"));
        // Both coupon flags are false for payments started from this scanner.
        bundle.putBoolean("isCanUseCoupon", false);
        bundle.putBoolean("isTwoDimensionalSupportCoupon", false);
        fragment.setArguments(bundle);
        HsxtHomeRecFragment home = hsxtHomeRecFragment;
        if (home != null) {
            home.changeFragment(fragment, home.getHsSecondHomeViewsId(), true);
        } else {
            // Without a home fragment, the payment screen directly replaces hs_second_home_views.
            // commitAllowingStateLoss still commits after state has been saved, but that change
            // can be lost on restore.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hs_second_home_views, fragment).commitAllowingStateLoss();
        }
    }
}
