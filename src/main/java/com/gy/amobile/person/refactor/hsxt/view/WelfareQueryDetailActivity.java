/*
 * Shows the details of one welfare application in a dialog-sized window. It reads a category label
 * and a Welfare record from the launching Intent, then builds a table of labelled rows for that
 * category. It then requests the application's details from the server and fills the rows in when
 * the reply arrives. The label is compared with entries 1, 2 and 3 of
 * R.array.hsxt_business_query_points, both to pick one of three row layouts and later to pick the
 * matching fill-in code, so initWidget must have loaded those arrays before initInfo runs. The
 * fetched WelfareBean is kept in a field that the attachment rows' click handlers read at tap
 * time, and gotoImage turns its stored path keys into picture URLs for PicViewActivity.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.view.PicViewActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.model.Welfare;
import com.gy.amobile.person.refactor.hsxt.model.WelfareBean;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @title 福利查询详情
 */
public class WelfareQueryDetailActivity extends BaseActivity {

    /**
     * Record handed in under the "business" extra. Only its applyWelfareNo is read, as the single
     * request parameter in getData.
     */
    private Welfare business;

    /**
     * Starts as an empty bean so the click handlers have an object to read before the reply
     * arrives. onSuccess replaces it with whatever FastJsonUtils.getSingleBean returns for the
     * reply's "data" object.
     */
    private WelfareBean bean = new WelfareBean();

    /**
     * type holds the "type" extra, which is both the title prefix and the value matched against
     * the types array to choose a layout. typeNo holds the "type2" extra.
     */
    private String type, typeNo;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;

    /**
     * Row labels for the three layouts and the list of category labels, all loaded from
     * string-array resources in initWidget. That code indexes yiWai up to 23, shenGu up to 17,
     * butie up to 25 and types up to 3, so each array needs at least that many entries or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private String yiWai[], shenGu[], butie[], types[];

    private String[] imgs;

    /**
     * With click = true, taps on this view are routed to widgetClick, which closes the activity.
     */
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;// 返回按钮

    private String fileHttpUrl;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query_detail);

        // Sizes the window to 80% of the display height and 90% of its width, and the int cast
        // drops any fraction. For a display 1920 pixels tall and 1080 wide this gives 1536 by 972.
        WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8);
        p.width = (int) (d.getWidth() * 0.9);
        // The attributes object is edited in place, and the new size only takes effect once it is
        // written back to the window here.
        getWindow().setAttributes(p);     //设置生效

        // FLAG_FULLSCREEN in both the value and the mask turns on full-screen mode for this
        // window, which hides the status bar behind the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        // Reads the extras first because getData needs the record's application number. type must
        // also be set before initWidget builds the title and chooses the layout.
        super.initData();

        Intent i = getIntent();
        type = i.getStringExtra("type");
        typeNo = i.getStringExtra("type2");
        business = (Welfare) i.getSerializableExtra("business");

        // The request is asynchronous, so initInfo runs later from the callback against the rows
        // that initWidget has laid out by then.
        getData();
    }

    /**
     * Sends one GET to the welfare-apply details endpoint that PersonHsxtConfig builds from the
     * ApiUrlV3 constant, with applyWelfareNo as its only parameter.
     */
    private void getData() {
        String applyWelfareNo = business.getApplyWelfareNo();

        String imgUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_WELFAREAPPLY_DETAILS);

        StringParams stringParams = new StringParams();

        stringParams.put("applyWelfareNo", applyWelfareNo);

        // aty is passed as the request's context. The anonymous ServiceCallback receives either
        // the raw response text or a failure message.
        UrlRequestUtils.get(aty, imgUrl, stringParams, new ServiceCallback() {


            @Override
            public void onSuccess(String response) {
                // The reply is read as a JSON object with a "retCode" string and a "data" object.
                // When "data" is absent nothing is done, and the table keeps its labels with empty
                // values.
                JSONObject rsJson = JSON.parseObject(response);
                JSONObject dataObj = rsJson.getJSONObject("data");
                if (dataObj != null) {
                    // This try also wraps initInfo. A NumberFormatException from a non-numeric
                    // welfareType or approvalStatus is therefore caught here, and every row after
                    // the failing one stays unfilled.
                    try {
                        String retCode = rsJson.getString("retCode");
                        if (!StringUtils.isEmpty(retCode)) {
                            // Only retCode "200" with a non-empty data object is converted. Any
                            // other code leaves bean and the table as they were.
                            if ("200".equals(retCode) && !StringUtils.isEmpty(dataObj.toString())) {
                                // bean is replaced before initInfo runs, so later attachment taps
                                // read the path arrays from this reply rather than from the empty
                                // starting bean.
                                bean = FastJsonUtils.getSingleBean(dataObj.toString(), WelfareBean.class);
                                if (bean != null) {
                                    initInfo(bean);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are only written to the log. The table keeps the labels from initWidget
                // with no values and no error shown.
                HSLoger.systemOutLog("msg----------------------------->" + msg);
            }

        });

    }

    /**
     * Writes the value column of the rows laid out in initWidget. Rows 0 to 2 hold the same fields
     * in all three layouts, but the remaining row numbers differ per category and must match the
     * order in which initWidget added the rows. Each text field is written only when it is
     * non-empty, so a missing field leaves that row's value blank.
     */
    protected void initInfo(WelfareBean bean) {
        if (!StringUtils.isEmpty(bean.getApplyWelfareNo())) {
            hsTableView.setText(R.id.tv_right, 0, bean.getApplyWelfareNo());
            hsTableView.setTextColor(R.id.tv_right, 0, R.color.sb_666666);
        }
        if (!StringUtils.isEmpty(bean.getApplyDate())) {
            hsTableView.setText(R.id.tv_right, 1, bean.getApplyDate());
            hsTableView.setTextColor(R.id.tv_right, 1, R.color.sb_666666);
        }
        if (!StringUtils.isEmpty(bean.getWelfareType())) {
            // welfareType is parsed as an int, and 0, 1 and 2 map to the three category strings
            // for row 2. Any other number leaves row 2 blank, and a non-numeric value throws out
            // of this method.
            switch (Integer.parseInt(bean.getWelfareType())) {
                case 0:
                    hsTableView.setText(R.id.tv_right, 2, getString(R.string.accid));
                    hsTableView.setTextColor(R.id.tv_right, 2, R.color.sb_666666);
                    break;
                case 1:
                    hsTableView.setText(R.id.tv_right, 2, getString(R.string.medicalSubsidy));
                    hsTableView.setTextColor(R.id.tv_right, 2, R.color.sb_666666);
                    break;
                case 2:
                    hsTableView.setText(R.id.tv_right, 2, getString(R.string.apply_for_death_benefits));
                    hsTableView.setTextColor(R.id.tv_right, 2, R.color.sb_666666);
                    break;
            }
        }
        // Medical layout, selected by types[1]. Rows 3 to 8 hold the card number, start and end
        // dates, city, hospital and proposer. Row 22 holds the status, and rows 23 to 25 hold the
        // result.
        if (types[1].equals(type)) {
            if (!StringUtils.isEmpty(bean.getHealthCardNo())) {
                hsTableView.setText(R.id.tv_right, 3, bean.getHealthCardNo());
                hsTableView.setTextColor(R.id.tv_right, 3, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getStartDate())) {
                // Only the text before the first space is shown, so a value shaped like "date
                // time" loses its time part. A value with no space is shown whole.
                hsTableView.setText(R.id.tv_right, 4, bean.getStartDate().split(" ")[0]);
                hsTableView.setTextColor(R.id.tv_right, 4, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getEndDate())) {
                hsTableView.setText(R.id.tv_right, 5, bean.getEndDate().split(" ")[0]);
                hsTableView.setTextColor(R.id.tv_right, 5, R.color.sb_666666);
            }

            if (!StringUtils.isEmpty(bean.getCity())) {
                hsTableView.setText(R.id.tv_right, 6, bean.getCity());
                hsTableView.setTextColor(R.id.tv_right, 6, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getHospital())) {
                hsTableView.setText(R.id.tv_right, 7, bean.getHospital());
                hsTableView.setTextColor(R.id.tv_right, 7, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getProposerName())) {
                hsTableView.setText(R.id.tv_right, 8, bean.getProposerName());
                hsTableView.setTextColor(R.id.tv_right, 8, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getApprovalStatus())) {
                // Status 0 shows the accepting text and hides rows 23, 24 and 25, which hold the
                // amount, reason and approval date. Statuses 1 and 2 show the accepted or rejected
                // text and leave those rows visible. Any other number leaves row 22 blank.
                switch (Integer.parseInt(bean.getApprovalStatus())) {
                    case 0:
                        hsTableView.setText(R.id.tv_right, 22, getString(R.string.accepting));
                        hsTableView.hideTableItem(23);
                        hsTableView.hideTableItem(24);
                        hsTableView.hideTableItem(25);
                        break;
                    case 1:
                        hsTableView.setText(R.id.tv_right, 22, getString(R.string.accept_success));
                        break;
                    case 2:
                        hsTableView.setText(R.id.tv_right, 22, getString(R.string.hsxt_rejected));
                        break;
                }
            }

            // An attachment row is hidden when its path array is null or empty, which also makes
            // its click handler unreachable. Rows 13, 17, 19, 20 and 21 match the handlers that
            // initWidget registers for the same paths. The other attachment rows, 9 to 12, 14 to
            // 16 and 18, stay visible whatever their arrays hold.
            if ((bean.getSscPath() == null) || (bean.getSscPath().length == 0)) {
                hsTableView.hideTableItem(13);
            }
            if ((bean.getImrPath() == null) || (bean.getImrPath().length == 0)) {
                hsTableView.hideTableItem(17);
            }
            if ((bean.getMedicalAcceptPath() == null) || (bean.getMedicalAcceptPath().length == 0)) {
                hsTableView.hideTableItem(19);
            }
            if ((bean.getCostCountPath() == null) || (bean.getCostCountPath().length == 0)) {
                hsTableView.hideTableItem(20);
            }
            if ((bean.getOtherProvePath() == null) || (bean.getOtherProvePath().length == 0)) {
                hsTableView.hideTableItem(21);
            }

            if (!StringUtils.isEmpty(bean.getReplyAmount())) {
                // Utils.formatPriceNew formats the raw amount string. Unlike the other rows, this
                // one gets no setTextColor, so it keeps the R.color.red2 it was added with in
                // initWidget.
                hsTableView.setText(R.id.tv_right, 23, Utils.formatPriceNew(bean.getReplyAmount()));
            }
            if (!StringUtils.isEmpty(bean.getApprovalReason())) {
                hsTableView.setText(R.id.tv_right, 24, bean.getApprovalReason());
                hsTableView.setTextColor(R.id.tv_right, 24, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getApprovalDate())) {
                hsTableView.setText(R.id.tv_right, 25, bean.getApprovalDate());
                hsTableView.setTextColor(R.id.tv_right, 25, R.color.sb_666666);
            }

        } else if (types[2].equals(type)) {
            // Accident layout, selected by types[2]. Rows 3 to 6 hold the card number, dates and
            // proposer, row 20 holds the status and rows 21 to 23 hold the result. Here dates go
            // through Utils.formatDate with the "yyyy/MM/dd" pattern instead of the split on the
            // first space used in the medical layout.
            if (!StringUtils.isEmpty(bean.getHealthCardNo())) {
                hsTableView.setText(R.id.tv_right, 3, bean.getHealthCardNo());
                hsTableView.setTextColor(R.id.tv_right, 3, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getStartDate())) {
                String startDate = Utils.formatDate("yyyy/MM/dd", bean.getStartDate());
                hsTableView.setText(R.id.tv_right, 4, startDate);
                hsTableView.setTextColor(R.id.tv_right, 4, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getEndDate())) {
                String enddate = Utils.formatDate("yyyy/MM/dd", bean.getEndDate());
                hsTableView.setText(R.id.tv_right, 5, enddate);
                hsTableView.setTextColor(R.id.tv_right, 5, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getProposerName())) {
                hsTableView.setText(R.id.tv_right, 6, bean.getProposerName());
                hsTableView.setTextColor(R.id.tv_right, 6, R.color.sb_666666);
            }

            if (!StringUtils.isEmpty(bean.getApprovalStatus())) {
                // Same status rule as the medical layout, shifted to row 20. Status 0 hides rows
                // 21 to 23, and unknown numbers leave row 20 blank.
                switch (Integer.parseInt(bean.getApprovalStatus())) {
                    case 0:
                        hsTableView.setText(R.id.tv_right, 20, getString(R.string.accepting));
                        hsTableView.hideTableItem(21);
                        hsTableView.hideTableItem(22);
                        hsTableView.hideTableItem(23);
                        break;
                    case 1:
                        hsTableView.setText(R.id.tv_right, 20, getString(R.string.accept_success));
                        break;
                    case 2:
                        hsTableView.setText(R.id.tv_right, 20, getString(R.string.hsxt_rejected));
                        break;
                }
            }

            if (!StringUtils.isEmpty(bean.getReplyAmount())) {
                // The amount row keeps the R.color.red2 colour given in initWidget, as in the
                // other layouts.
                hsTableView.setText(R.id.tv_right, 21, Utils.formatPriceNew(bean.getReplyAmount()));
            }
            if (!StringUtils.isEmpty(bean.getApprovalReason())) {
                hsTableView.setText(R.id.tv_right, 22, bean.getApprovalReason());
                hsTableView.setTextColor(R.id.tv_right, 22, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getApprovalDate())) {
                hsTableView.setText(R.id.tv_right, 23, bean.getApprovalDate());
                hsTableView.setTextColor(R.id.tv_right, 23, R.color.sb_666666);
            }

            // Rows 18, 17, 11 and 19 line up with the accident layout's handlers for the
            // cost-count, medical-accept, social-security and other-proof paths. The other
            // attachment rows, 7 to 10 and 12 to 16, are never hidden here.
            if ((bean.getCostCountPath() == null) || (bean.getCostCountPath().length == 0)) {
                hsTableView.hideTableItem(18);
            }
            if ((bean.getMedicalAcceptPath() == null) || (bean.getMedicalAcceptPath().length == 0)) {
                hsTableView.hideTableItem(17);
            }
            if ((bean.getSscPath() == null) || (bean.getSscPath().length == 0)) {
                hsTableView.hideTableItem(11);
            }
            if ((bean.getOtherProvePath() == null) || (bean.getOtherProvePath().length == 0)) {
                hsTableView.hideTableItem(19);
            }

        } else if (types[3].equals(type)) {
            // Death layout, selected by types[3]. Row 3 holds the death-record number, row 4 the
            // deceased's name, rows 5 and 6 the dates and row 7 the proposer. Row 14 holds the
            // status, and rows 15 to 17 hold the result.
            if (!StringUtils.isEmpty(bean.getDeathResNo())) {
                hsTableView.setText(R.id.tv_right, 3, bean.getDeathResNo());
                hsTableView.setTextColor(R.id.tv_right, 3, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getDiePeopleName())) {
                hsTableView.setText(R.id.tv_right, 4, bean.getDiePeopleName());
                hsTableView.setTextColor(R.id.tv_right, 4, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getStartDate())) {
                String startDate = Utils.formatDate("yyyy/MM/dd", bean.getStartDate());
                hsTableView.setText(R.id.tv_right, 5, startDate);
                hsTableView.setTextColor(R.id.tv_right, 5, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getEndDate())) {
                String enddate = Utils.formatDate("yyyy/MM/dd", bean.getEndDate());
                hsTableView.setText(R.id.tv_right, 6, enddate);
                hsTableView.setTextColor(R.id.tv_right, 6, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getProposerName())) {
                hsTableView.setText(R.id.tv_right, 7, bean.getProposerName());
                hsTableView.setTextColor(R.id.tv_right, 7, R.color.sb_666666);
            }

            if (!StringUtils.isEmpty(bean.getApprovalStatus())) {
                // The status lives on row 14 in this layout. Status 0 hides rows 15 to 17, and
                // other numbers than 0 to 2 leave row 14 blank.
                switch (Integer.parseInt(bean.getApprovalStatus())) {
                    case 0:
                        hsTableView.setText(R.id.tv_right, 14, getString(R.string.accepting));
                        hsTableView.hideTableItem(15);
                        hsTableView.hideTableItem(16);
                        hsTableView.hideTableItem(17);
                        break;
                    case 1:
                        hsTableView.setText(R.id.tv_right, 14, getString(R.string.accept_success));
                        break;
                    case 2:
                        hsTableView.setText(R.id.tv_right, 14, getString(R.string.hsxt_rejected));
                        break;
                }
            }

            // Only attachment rows 12 and 13 can be hidden in this layout. Rows 8 to 11 stay
            // visible even when their path arrays are empty.
            if ((bean.getDiePeopleCerPath() == null) || (bean.getDiePeopleCerPath().length == 0)) {
                hsTableView.hideTableItem(12);
            }

            if ((bean.getOtherProvePath() == null) || (bean.getOtherProvePath().length == 0)) {
                hsTableView.hideTableItem(13);
            }

            if (!StringUtils.isEmpty(bean.getReplyAmount())) {
                // Amount formatted by Utils.formatPriceNew. No colour call is made, so the row
                // keeps the R.color.red2 it was added with.
                hsTableView.setText(R.id.tv_right, 15, Utils.formatPriceNew(bean.getReplyAmount()));
            }
            if (!StringUtils.isEmpty(bean.getApprovalReason())) {
                hsTableView.setText(R.id.tv_right, 16, bean.getApprovalReason());
                hsTableView.setTextColor(R.id.tv_right, 16, R.color.sb_666666);
            }
            if (!StringUtils.isEmpty(bean.getApprovalDate())) {
                hsTableView.setText(R.id.tv_right, 17, bean.getApprovalDate());
                hsTableView.setTextColor(R.id.tv_right, 17, R.color.sb_666666);
            }

        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_close_dialog_id:
                finish();
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // The title is the category label followed by the R.string.defailed text.
        tvTitle.setText(type + getResources().getString(R.string.defailed));
        yiWai = getResources().getStringArray(R.array.hsxt_business_query_detail_yiwai);
        shenGu = getResources().getStringArray(R.array.hsxt_business_query_detail_shengu);
        butie = getResources().getStringArray(R.array.hsxt_business_query_detail_yiliao);
        // types is filled here and also read by initInfo, so the server reply must not be
        // processed before this method has run.
        types = getResources().getStringArray(R.array.hsxt_business_query_points);

        // Accident layout with 24 rows. Rows 0 to 6 pass the label as the fourth argument and an
        // empty fifth. Rows 7 to 19 are attachment rows: they pass the label as the fifth argument
        // with R.color.title_color, and only row 7 carries the attachment-list heading. Row 20 is
        // the status row, row 21 the amount row and rows 22 and 23 hold the reason and approval
        // date.
        if (types[2].equals(type)) { // 意外伤残
            hsTableView.addTableItem(0, -1, -1, yiWai[0], "");
            hsTableView.addTableItem(1, -1, -1, yiWai[1], "");
            hsTableView.addTableItem(2, -1, -1, yiWai[2], "");
            hsTableView.addTableItem(3, -1, -1, yiWai[3], "");
            hsTableView.addTableItem(4, -1, -1, yiWai[4], "");
            hsTableView.addTableItem(5, -1, -1, yiWai[5], "");
            hsTableView.addTableItem(6, -1, -1, yiWai[6], "");
            hsTableView.addTableItem(7, -1, R.color.title_color, getResources().getString(R.string.welfare_query_request_attachmentl_list), yiWai[7]);
            hsTableView.addTableItem(8, -1, R.color.title_color, "", yiWai[8]);
            hsTableView.addTableItem(9, -1, R.color.title_color, "", yiWai[9]);
            hsTableView.addTableItem(10, -1, R.color.title_color, "", yiWai[10]);
            hsTableView.addTableItem(11, -1, R.color.title_color, "", yiWai[11]);
            hsTableView.addTableItem(12, -1, R.color.title_color, "", yiWai[12]);
            hsTableView.addTableItem(13, -1, R.color.title_color, "", yiWai[13]);
            hsTableView.addTableItem(14, -1, R.color.title_color, "", yiWai[14]);
            hsTableView.addTableItem(15, -1, R.color.title_color, "", yiWai[15]);
            hsTableView.addTableItem(16, -1, R.color.title_color, "", yiWai[16]);
            hsTableView.addTableItem(17, -1, R.color.title_color, "", yiWai[17]);
            hsTableView.addTableItem(18, -1, R.color.title_color, "", yiWai[18]);
            hsTableView.addTableItem(19, -1, R.color.title_color, "", yiWai[19]);
            hsTableView.addTableItem(20, -1, R.color.sb_666666, yiWai[20], "");
            hsTableView.addTableItem(21, -1, R.color.red2, yiWai[21], "");
            hsTableView.addTableItem(22, -1, -1, yiWai[22], "");
            hsTableView.addTableItem(23, -1, -1, yiWai[23], "");

        } else if (types[3].equals(type)) {// 身故福利
            // Death layout with 18 rows. Rows 0 to 7 are plain fields and rows 8 to 13 are
            // attachments, with the heading on row 8 only. Row 14 holds the status, row 15 the
            // amount in R.color.red2, and rows 16 and 17 the reason and approval date.
            hsTableView.addTableItem(0, -1, -1, shenGu[0], "");
            hsTableView.addTableItem(1, -1, -1, shenGu[1], "");
            hsTableView.addTableItem(2, -1, -1, shenGu[2], "");
            hsTableView.addTableItem(3, -1, -1, shenGu[3], "");
            hsTableView.addTableItem(4, -1, -1, shenGu[4], "");
            hsTableView.addTableItem(5, -1, -1, shenGu[5], "");
            hsTableView.addTableItem(6, -1, -1, shenGu[6], "");
            hsTableView.addTableItem(7, -1, -1, shenGu[7], "");
            hsTableView.addTableItem(8, -1, R.color.title_color, getResources().getString(R.string.welfare_query_request_attachmentl_list), shenGu[8]);
            hsTableView.addTableItem(9, -1, R.color.title_color, "", shenGu[9]);
            hsTableView.addTableItem(10, -1, R.color.title_color, "", shenGu[10]);
            hsTableView.addTableItem(11, -1, R.color.title_color, "", shenGu[11]);
            hsTableView.addTableItem(12, -1, R.color.title_color, "", shenGu[12]);
            hsTableView.addTableItem(13, -1, R.color.title_color, "", shenGu[13]);
            hsTableView.addTableItem(14, -1, R.color.sb_666666, shenGu[14], "");
            hsTableView.addTableItem(15, -1, R.color.red2, shenGu[15], "");
            hsTableView.addTableItem(16, -1, -1, shenGu[16], "");
            hsTableView.addTableItem(17, -1, -1, shenGu[17], "");
        } else if (types[1].equals(type)) {// 医疗补贴审批进度查询
            // Medical layout with 26 rows. Rows 0 to 8 are plain fields and rows 9 to 21 are
            // attachments, with the heading on row 9 only. Row 22 holds the status, row 23 the
            // amount, and rows 24 and 25 the reason and approval date.
            hsTableView.addTableItem(0, -1, -1, butie[0], "");
            hsTableView.addTableItem(1, -1, -1, butie[1], "");
            hsTableView.addTableItem(2, -1, -1, butie[2], "");
            hsTableView.addTableItem(3, -1, -1, butie[3], "");
            hsTableView.addTableItem(4, -1, -1, butie[4], "");
            hsTableView.addTableItem(5, -1, -1, butie[5], "");
            hsTableView.addTableItem(6, -1, -1, butie[6], "");
            hsTableView.addTableItem(7, -1, -1, butie[7], "");
            hsTableView.addTableItem(8, -1, -1, butie[8], "");
            hsTableView.addTableItem(9, -1, R.color.title_color, getResources().getString(R.string.welfare_query_request_attachmentl_list), butie[9]);
            hsTableView.addTableItem(10, -1, R.color.title_color, "", butie[10]);
            hsTableView.addTableItem(11, -1, R.color.title_color, "", butie[11]);
            hsTableView.addTableItem(12, -1, R.color.title_color, "", butie[12]);
            hsTableView.addTableItem(13, -1, R.color.title_color, "", butie[13]);
            hsTableView.addTableItem(14, -1, R.color.title_color, "", butie[14]);
            hsTableView.addTableItem(15, -1, R.color.title_color, "", butie[15]);
            hsTableView.addTableItem(16, -1, R.color.title_color, "", butie[16]);
            hsTableView.addTableItem(17, -1, R.color.title_color, "", butie[17]);
            hsTableView.addTableItem(18, -1, R.color.title_color, "", butie[18]);
            hsTableView.addTableItem(19, -1, R.color.title_color, "", butie[19]);
            hsTableView.addTableItem(20, -1, R.color.title_color, "", butie[20]);
            hsTableView.addTableItem(21, -1, R.color.title_color, "", butie[21]);
            hsTableView.addTableItem(22, -1, R.color.sb_666666, butie[22], "");
            hsTableView.addTableItem(23, -1, R.color.red2, butie[23], "");
            hsTableView.addTableItem(24, -1, -1, butie[24], "");
            hsTableView.addTableItem(25, -1, -1, butie[25], "");
        }

        // If type matches none of entries 1 to 3 of types, no rows are added and no handlers are
        // attached below, so commit runs on an empty table.
        hsTableView.setIsListItem(true);
        // The click handlers below are attached only after this commit, using the same row numbers
        // the rows were added with.
        hsTableView.commit();
        // Medical layout handlers cover rows 9 to 21. The try catches exceptions thrown while the
        // handlers are being registered, not ones thrown later inside a tap.
        if (types[1].equals(type)) {
            try {
                // 正面证件照
                hsTableView.setClickListener(9, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each handler reads its path array from the bean field at tap time. It
                        // uses the server reply if it has arrived, and the empty starting bean
                        // otherwise. The row's tv_right text becomes the viewer title, and the
                        // value is then set bold, so rows the user has opened stay bold.
                        String[] keys = bean.getHscPositivePath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 9));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 9);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 反面证件照
                hsTableView.setClickListener(10, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getHscReversePath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 10));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 10);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 正面参保证
                hsTableView.setClickListener(11, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getCerPositivePath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 11));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 11);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });

                // 反面参保证
                hsTableView.setClickListener(12, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getCerReversePath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 12));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 12);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 社保局证明
                hsTableView.setClickListener(13, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 13 is the one initInfo hides when sscPath is null or empty, so this
                        // handler runs only when there is at least one path.
                        String[] keys = bean.getSscPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 13));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 13);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 户口簿
                hsTableView.setClickListener(14, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getOfrPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 14));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 14);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 协议
                hsTableView.setClickListener(15, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getCdlPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 15));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 15);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 住院记录
                hsTableView.setClickListener(16, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getOmrPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 16));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 16);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 伤残证明
                hsTableView.setClickListener(17, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getImrPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 17));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 17);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 单房证明
                hsTableView.setClickListener(18, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getDdcPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 18));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 18);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 初级伤残鉴定书
                hsTableView.setClickListener(19, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getMedicalAcceptPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 19));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 19);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 医疗费用统计单
                hsTableView.setClickListener(20, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getCostCountPath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 20));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 20);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                // 其他证明
                hsTableView.setClickListener(21, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] keys = bean.getOtherProvePath();
                        gotoImage(keys, hsTableView.getText(R.id.tv_right, 21));
                        TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 21);
                        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (types[2].equals(type)) {
            // 身份证正面
            hsTableView.setClickListener(7, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In the accident layout each handler also turns on fake bold on the text
                    // paint before switching the typeface. These registrations run without a
                    // surrounding try.
                    String[] keys = bean.getHscPositivePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 7));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 7);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 身份证反面
            hsTableView.setClickListener(8, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getHscReversePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 8));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 8);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 受益人身份证正面复印件
            hsTableView.setClickListener(9, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getCerPositivePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 9));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 9);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 受益人身份证反面复印件
            hsTableView.setClickListener(10, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getCerReversePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 10));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 10);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 社保局证明
            hsTableView.setClickListener(11, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads sscPath, the array initInfo checks before hiding row 11 in this
                    // layout.
                    String[] keys = bean.getSscPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 11));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 11);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 户口簿
            hsTableView.setClickListener(12, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getOfrPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 12));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 12);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 协议
            hsTableView.setClickListener(13, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getCdlPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 13));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 13);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 单房证明
            hsTableView.setClickListener(14, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getDdcPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 14));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 14);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 伤残证明
            hsTableView.setClickListener(15, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getImrPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 15));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 15);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 门诊费用或救护车使用费医疗票据
            hsTableView.setClickListener(16, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Row 16 reads medicalProvePath, which initInfo never checks. This row
                    // therefore stays visible even when that array is empty.
                    String[] keys = bean.getMedicalProvePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 16));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 16);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 初级伤残鉴定书
            hsTableView.setClickListener(17, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getMedicalAcceptPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 17));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 17);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 医疗费用统计单
            hsTableView.setClickListener(18, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getCostCountPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 18));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 18);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 其他证明
            hsTableView.setClickListener(19, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] keys = bean.getOtherProvePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 19));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 19);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

        } else if (types[3].equals(type)) {
            // 死亡证明
            hsTableView.setClickListener(8, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Death layout handlers cover rows 8 to 13, and each one reads a different
                    // path array of the bean. Only the arrays for rows 12 and 13 are checked by
                    // initInfo.
                    String[] keys = bean.getDeathProvePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 8));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 8);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 派出所户籍注销证明
            hsTableView.setClickListener(9, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] keys = bean.getIfpPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 9));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 9);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 户口注销证明
            hsTableView.setClickListener(10, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] keys = bean.getHrcPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 10));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 10);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 户口本
            hsTableView.setClickListener(11, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] keys = bean.getAipPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 11));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 11);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 持有的死者身份证件
            hsTableView.setClickListener(12, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] keys = bean.getDiePeopleCerPath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 12));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 12);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

            // 其他证件
            hsTableView.setClickListener(13, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] keys = bean.getOtherProvePath();
                    gotoImage(keys, hsTableView.getText(R.id.tv_right, 13));
                    TextView tvValue = hsTableView.getTextViewObject(R.id.tv_right, 13);
                    tvValue.getPaint().setFakeBoldText(true);
                    tvValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
            });

        }

    }

    /**
     * Opens PicViewActivity for the given path keys, with title as the viewer title. When keys is
     * null nothing is started at all.
     */
    public void gotoImage(String[] keys, String title) {
        if (keys != null) {
            try {
                // work on a copy so the bean's stored paths are not rewritten on each click
                keys = keys.clone();
                // The intent is started even when keys is empty or bean is null, but in those
                // cases it carries no extras.
                Intent i = new Intent(aty, PicViewActivity.class);
                if (bean != null) {
                    if (keys.length > 0) {
                        for (int j = 0; j < keys.length; j++) {
                            // The stored User is read from preferences on every pass of the loop.
                            // Its picture base URL, customer id and token are written into each
                            // URL.
                            User user = (User) Utils.getObjectFromPreferences();
                            String userUrlStr = user.getPicUrl();
                            String custId = user.getCustId();
                            String token = user.getToken();
                            // For a key K the result is picUrl + "/" + K + "?custId=" + custId +
                            // "&token=" + token + "&isPub=1&channel=40". For example, key "a.jpg"
                            // with picUrl P, custId C and token T becomes
                            // "P/a.jpg?custId=C&token=T&isPub=1&channel=40".
                            String newUrl = userUrlStr + "/" + keys[j] + "?" + "custId=" + custId + "&" + "token=" + token + "&" + "isPub=1&channel=40";
                            // Overwrites the entry in the cloned array, so after the loop keys
                            // holds only full URLs, in the same order as the bean's paths.
                            keys[j] = newUrl;
                        }
                        i.putExtra("image_urls", keys);
                        // The viewer always receives position 1, whichever row was tapped and
                        // however many URLs there are.
                        i.putExtra("image_position", 1);
                        i.putExtra("title", title);
                    }
                }
                startActivity(i);
            } catch (Exception e) {
                // Any exception while building the URLs, such as a stored User that comes back
                // null, is printed here. In that case startActivity is never reached and no viewer
                // opens.
                e.printStackTrace();
            }

        }

    }

}
