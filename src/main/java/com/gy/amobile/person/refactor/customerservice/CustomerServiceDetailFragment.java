/*
 * Shows the details of one refund or after-sales record. initData posts the "orderId" and "refId"
 * arguments to the refund-detail endpoint through UrlRequestUtils, and the parsed
 * SalesRecordDeatilBean comes back to the handler field with what 200 and arg1 REFUNDDETAILTAG.
 * The handler stores the bean and passes it to setViewData, which fills the seller contact block,
 * the amounts, the description, the three progress rows and the voucher image grid. The stored
 * bean and the URL list built from it are read later by the complaint button, which opens a chat,
 * and by grid clicks, which open a picture viewer.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.customview.GridViewForScrollView;
import com.gy.amobile.person.refactor.hsec.view.PicViewActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceDetailFragment extends HSBaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Request tag sent with the detail request and matched against msg.arg1 in the handler;
     * results carrying any other arg1 are ignored.
     */
    private static final int REFUNDDETAILTAG = 175;

    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    // 返回
    @BindView(id = R.id.iv_back, click = true)
    private ImageView iv_back = null;

    @BindView(id = R.id.tv_order_state)
    private TextView tv_order_state;//订单状态
    @BindView(id = R.id.tv_order_state1)
    private TextView tv_order_state1;
    @BindView(id = R.id.tv_order_state2)
    private TextView tv_order_state2;
    @BindView(id = R.id.tv_order_confirm)
    private TextView tv_order_confirm;//订单状态对应的时间
    @BindView(id = R.id.tv_order_confirm1)
    private TextView tv_order_confirm1;
    @BindView(id = R.id.tv_order_confirm2)
    private TextView tv_order_confirm2;
    @BindView(id = R.id.iv_order_point)
    private ImageView iv_order_point;//圆点
    @BindView(id = R.id.iv_order_point1)
    private ImageView iv_order_point1;
    @BindView(id = R.id.iv_order_point2)
    private ImageView iv_order_point2;

    /**
     * 订单USER地址信息
     */

    @BindView(id = R.id.ll_consignee_info)
    private LinearLayout ll_consignee_info;        //数据为空隐藏

    @BindView(id = R.id.tv_customer_service_resver_name)
    private TextView tv_customer_service_resver_name;
    @BindView(id = R.id.tv_receiver_phone)
    private TextView tv_receiver_phone;
    @BindView(id = R.id.tv_receiver_address)
    private TextView tv_receiver_address;

    @BindView(id = R.id.tv_order_detail_apply_money)
    private TextView tv_order_detail_apply_money;
    @BindView(id = R.id.tv_order_detail_apply_pv)
    private TextView tv_order_detail_apply_pv;
    @BindView(id = R.id.tv_order_detail_apply_quan)
    private TextView tv_order_detail_apply_quan;

    @BindView(id = R.id.ll_order_detail_apply_money)
    private LinearLayout ll_order_detail_apply_money;
    @BindView(id = R.id.ll_order_detail_apply_pv)
    private LinearLayout ll_order_detail_apply_pv;
    @BindView(id = R.id.ll_order_detail_apply_quan)
    private LinearLayout ll_order_detail_apply_quan;
    @BindView(id = R.id.tv_order_detail_apply_number)
    private TextView tv_order_detail_apply_number;
    @BindView(id = R.id.tv_order_detail_apply_model)
    private TextView tv_order_detail_apply_model;
    @BindView(id = R.id.tv_order_detail_apply_time)
    private TextView tv_order_detail_apply_time;

    @BindView(id = R.id.tv_order_detail_problem_description)
    private TextView tv_order_detail_problem_description;

    /**
     * 【账单申请】————申请凭证
     */
    @BindView(id = R.id.gridView)
    private GridViewForScrollView gridView;
    @BindView(id = R.id.ll_company_refuse_reason)
    private LinearLayout ll_company_refuse_reason;//商家拒绝原因
    @BindView(id = R.id.tv_company_refuse_reason)
    private TextView tv_company_refuse_reason;//理由

    @BindView(id = R.id.tv_img_voucher)
    private TextView tv_img_voucher;

    @BindView(id = R.id.btn_complaint, click = true)
    private Button btn_complaint;//投诉订单
    /**
     * Full image URLs built in setViewData; stays null when the bean has no picUrls or no user is
     * stored, and then grid clicks do nothing. A later call with no pictures does not clear a list
     * built earlier.
     */
    private List<String> picUrlList;
    /**
     * 订单详情实体类
     */

    private SalesRecordDeatilBean deatilBean;
    //上下文
    private Context context;
    private String[] strings;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.customer_service_detail_fragment, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requestData and the handler's no-data toast both read this field, so they rely on
        // onAttach having already run.
        this.context = context;
    }

    /**
     * 获取数据
     */
    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    /**
     * 请求网络数据 :获取退款记录详情;
     */
    private void requestData() {

        //从Bundle中获取参数
        Bundle bundle = getArguments();
        // The ids come from getArguments, so the fragment must be created with a Bundle holding
        // "orderId" and "refId"; with no arguments set, getArguments returns null and the
        // getString calls throw.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_GETREFUNDDETAIL);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", bundle.getString("orderId"));
        map.put("refId", bundle.getString("refId"));
        // The map is sent as POST parameters; the result arrives in the handler below, tagged with
        // REFUNDDETAILTAG.
        UrlRequestUtils.requestForSingle(context, url, map,
                HttpMethod.POST, true, handler, SalesRecordDeatilBean.class, REFUNDDETAILTAG);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        tv_title.setText(resources.getString(R.string.customer_service_detail));
    }

    /**
     * 数据分析
     *
     * @param deatilBean
     */
    // 实体类数据解析完成后，显示前台数据
    public void setViewData(SalesRecordDeatilBean deatilBean) {
        //给详情Bean赋值
        this.deatilBean = deatilBean;
        // The whole fill is guarded on a non-null bean; with null, only the grid click listener at
        // the end is set.
        if (deatilBean != null) {
            // The contact block appears only when the seller contact number is non-empty; the
            // contact name, number and address are then copied into it.
            if (StringUtils.isEmpty(deatilBean.getSalerContact())) {
                ll_consignee_info.setVisibility(View.GONE);
            } else {
                ll_consignee_info.setVisibility(View.VISIBLE);
                tv_customer_service_resver_name.setText(deatilBean.getSalerContactor());
                tv_receiver_phone.setText(deatilBean.getSalerContact());
                tv_receiver_address.setText(deatilBean.getSalerAddress());
            }
            //如果是商家拒绝，把用户看到消息
            if (deatilBean.getStatus() == 1) {
                ll_consignee_info.setVisibility(View.GONE);
                ll_company_refuse_reason.setVisibility(View.VISIBLE);
                //拒绝原因
                List<SalesRecordDeatilBean.RefLineListBean> refLineList = deatilBean.getRefLineList();
                if (refLineList != null && refLineList.size() > 0) {
                    //这里从最后一条获取说明
                    SalesRecordDeatilBean.RefLineListBean refLineListBean = refLineList.get(refLineList.size() - 1);
                    tv_company_refuse_reason.setText(refLineListBean.getStepDetailInfo());
                }
            }

            //退款单号
            String orderId = deatilBean.getRefId();
            tv_order_detail_apply_number.setText(orderId);
            //退款模式
            String statusContent = OrderStatusOptions.getRefundTypeContent(deatilBean.getRefundType());
            tv_order_detail_apply_model.setText(statusContent);
            //创建时间
            String createTime = deatilBean.getCreateTime();
            tv_order_detail_apply_time.setText(createTime);
            // 由于退货单无退款的金额，所以退货单单独使用
            if (deatilBean.getRefundType() == 3) { //refundType为 3 退货
                ll_order_detail_apply_pv.setVisibility(View.GONE); //pv
                ll_order_detail_apply_money.setVisibility(View.GONE); //money
                ll_order_detail_apply_quan.setVisibility(View.GONE); //quan
            } else {
                //申请金额
                if (deatilBean.getPrice() != null) {
                    // Values are formatted with Utils.stringFormat using the shared number format
                    // from Utils.getNumberFormat.
                    String price = Utils.stringFormat(deatilBean.getPrice().toString(), Utils.getNumberFormat());
                    tv_order_detail_apply_money.setText("" + price);
                }
                //申请PV
                if (deatilBean.getPoints() != null) {
                    String points = Utils.stringFormat(deatilBean.getPoints().toString(), Utils.getNumberFormat());
                    tv_order_detail_apply_pv.setText("" + points);
                }
                //申请券金额
                if (!StringUtils.isEmpty(deatilBean.getAmountRefundCoupon())) {
                    String refundCoupon = Utils.stringFormat(deatilBean.getAmountRefundCoupon().toString(), Utils.getNumberFormat());
                    tv_order_detail_apply_quan.setText("" + refundCoupon);
                }
            }


            //请分析原因和描述
            String statusName = deatilBean.getReasonDesc();
            tv_order_detail_problem_description.setText(statusName);

            //订单 照片
            User user = (User) Utils.getObjectFromPreferences();
            String picUrls = deatilBean.getPicUrls();
            if (!StringUtils.isEmpty(picUrls) && user != null) {
                // For example, picUrls "a.jpg,b.jpg" with domain D gives the list [D+"a.jpg",
                // D+"b.jpg"].
                String[] split = picUrls.split(",");
                if (split != null && split.length > 0) {
                    picUrlList = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        String retUrl = user.getTfsDomain() + split[i];//订单退款回传的是相对地址
                        picUrlList.add(retUrl);
                    }
                }
            }

            if (deatilBean != null) {
                // OrderStatusOptions fills the three state labels, their times and their dots from
                // the bean.
                OrderStatusOptions.AddCustomerServiceSubView(context, deatilBean, tv_order_state,
                        tv_order_state1, tv_order_state2, tv_order_confirm
                        , tv_order_confirm1, tv_order_confirm2, iv_order_point, iv_order_point1, iv_order_point2);
            }
            //判断集合是否为空，或长度为0
            if (picUrlList != null && picUrlList.size() > 0) {
                //为gridView设置适配器
                gridView.setAdapter(new GridViewAdapter(getActivity(), picUrlList));
            } else {
                tv_img_voucher.setText(resources.getString(R.string.no_img_voucher));
            }
        }
        //设置图片网格点击事件
        gridView.setOnItemClickListener(this);
    }

    /**
     * 单击事件监听
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Back pops this fragment off the activity's back stack; the complaint button opens a chat
        // with the merchant.
        switch (v.getId()) {
            //如果页面有返回
            case R.id.iv_back:
                // 销毁fragment
                Utils.popBackStack(getActivity());
                break;
            case R.id.btn_complaint:
                contactCustomerService();
            default:
                break;
        }
    }

    /**
     * 联系客服
     */
    private void contactCustomerService() {
        try {
            // The bean is null until the detail response has been handled, so a tap before then
            // only shows a toast.
            if (deatilBean == null) {
                ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
            } else {
                //聊天页面
                Bundle bundle = new Bundle();
                //跳转聊天界面,传递商家头像跟昵称
                String logo = deatilBean.getVshopLogo();
                // These keys are read by ImChatMessageFragment; "to" and "companyCustId" both
                // carry the company customer id.
                bundle.putString("to_msg_icon", logo);
                bundle.putString("merchantId", deatilBean.getVshopId());
                bundle.putString("nick_name", deatilBean.getCompanyName());//名字

                bundle.putString("resNo", deatilBean.getCompanyResourceNo());//商家资源号
                bundle.putBoolean("isShopMsg", true);
                bundle.putBoolean("isOrderMsg", true);//订单消息
                bundle.putString("orderId", deatilBean.getOrderId());//订单ID
                bundle.putString("orderType", resources.getString(R.string.hs_retail_order));//订单类型
                String time = deatilBean.getOrderCreateTime();
                bundle.putString("orderTime", time);//订单提交时间
                // Price and points are formatted with Utils.formatPrice, the same values shown in
                // the amount rows.
                bundle.putString("orderPrice", Utils.formatPrice(deatilBean.getPrice()));//订单金额
                bundle.putString("orderPv", Utils.formatPrice(deatilBean.getPoints()));//订单积分
                // The status text is built from the bean's status code, passing 0 and null for the
                // remaining arguments.
                bundle.putString("orderState", OrderStatusOptions.getStatusContent(context,//订单状态
                        deatilBean.getStatus(), 0, null));
                bundle.putString("companyCustId", deatilBean.getCompanyCustId());
                bundle.putString("to", deatilBean.getCompanyCustId());

                // The chat fragment is added into the activity's R.id.content container, with this
                // fragment passed as the caller.
                FragmentUtils.addNoDrawingFragment(getActivity(), new ImChatMessageFragment(), this, bundle, R.id.content);
            }
        } catch (Exception e) {
            // Any exception while building the bundle is printed and the tap does nothing.
            e.printStackTrace();
        }
    }

    /**
     * 网格点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断集合是否为空，或长度为0
        if (picUrlList != null && picUrlList.size() > 0) {
            Intent intent = new Intent(getActivity(), PicViewActivity.class);
            // The grid position is zero-based but is sent plus one, so tapping the first thumbnail
            // sends 1.
            intent.putExtra("image_position", position + 1);
            // The whole URL list is passed, so the viewer can page through every image and not
            // only the tapped one.
            intent.putExtra("image_urls", picUrlList.toArray(new String[picUrlList.size() - 1]));
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives request results. what 200 with arg1 REFUNDDETAILTAG carries the bean in obj, and
     * 201 means no data and shows a toast. Exceptions are caught and printed so a bad response
     * does not crash the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {

                    case 200:
                        switch (msg.arg1) {
                            case REFUNDDETAILTAG://退款详情
                                // The cast assumes obj is the bean type passed to
                                // requestForSingle; setViewData then assigns the same field again.
                                deatilBean = (SalesRecordDeatilBean) msg.obj;
                                setViewData(deatilBean);
                                break;
                            default:
                                break;
                        }
                        break;
                    //无数据
                    case 201:
                        ViewInject.toast(context.getResources().getString(R.string.no_data));
                        break;
                    default:
                        break;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    public void onStop() {
        super.onStop();
    }

}
