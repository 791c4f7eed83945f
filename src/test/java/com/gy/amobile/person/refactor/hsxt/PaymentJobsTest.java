/*
 * Covers the payment features of the account home: moving cash to a bank card, listing, unbinding
 * and adding bank cards, buying HSB with cash, the payment and points codes, and the password-free
 * limits. Most tests first submit a bad input and check its toast. The transfer and HSB purchase
 * then complete with the trade password through keypad, and the limits test with the password
 * typed into its field. The result is read back through balance or store. The figures follow from
 * the holder's balances: 3000.00 cash minus a 500 transfer leaves 2500.00, and 5000.00 HSB plus
 * 500 bought leaves 5500.00.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.ChooseBankActivity;
import com.gy.amobile.person.refactor.hsxt.view.ChooseCityActivity;
import com.gy.amobile.person.refactor.hsxt.view.ChooseCountryActivity;
import com.gy.amobile.person.refactor.hsxt.view.ChooseProvinceActivity;
import com.gy.amobile.person.refactor.hsxt.view.HsxtBankBindRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtBankListRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtCurrency2BankRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtCurrency2BankSubmitRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtExchangeHsbRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtExchangeHsbSumbitRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtGenericPaySuccessFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegralCodeRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtPayAmountSettingActivity;
import com.gy.amobile.person.refactor.hsxt.view.HsxtPaymentCodeRecFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cash to a bank card, the bank cards, buying HSB, the payment and points codes and the password-free limits. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends HsxtApp {

    @Test
    public void cashToTheDefaultBankCard() {
        loggedIn();
        tap(main, R.id.ll_cash_transfer);
        View page = shown(main, HsxtCurrency2BankRecFragment.class).getView();
        // The table's rows are addressed by index: 0 is the cash balance, 1 the amount field and 2
        // the bank card.
        HSTableView table = (HSTableView) page.findViewById(R.id.hs_tableview);
        // the default card comes back masked in the bank row, and the balance that the amount is checked against
        String cash = String.format("%,.2f", Double.parseDouble(balance("cashBalance")));
        // The card number is masked, so only its last four digits are checked.
        assertTrue(until(() -> table.getText(R.id.tv_middle, 2).endsWith("3445") && cash.equals(table.getText(R.id.tv_middle, 0))));
        // 50 is under the 100 minimum that the toast names.
        type(table.getEditObject(1), "50");
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(String.format(main.getString(R.string.hb_to_bank_min_tip), "100")));
        // a lone decimal point is no amount: asked again, no crash
        type(table.getEditObject(1), ".");
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(main.getString(R.string.transfer_amount)));

        // 500 passes the minimum, so the submit page opens and the keypad there takes the trade
        // password.
        type(table.getEditObject(1), "500");
        tap(page.findViewById(R.id.btSubmit));
        keypad(shown(main, HsxtCurrency2BankSubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = shown(main, HsxtGenericPaySuccessFragment.class);
        assertEquals(main.getString(R.string.cash_transfer_success), text(done.getView().findViewById(R.id.tv_success_info)));
        // The cash balance drops by the 500 sent, from 3000.00 to 2500.00.
        assertEquals("2500.00", balance("cashBalance"));
    }

    @Test
    public void bankCardsListUnbindAndAdd() {
        loggedIn();
        tap(main, R.id.ll_cash_transfer);
        View page = shown(main, HsxtCurrency2BankRecFragment.class).getView();
        HSTableView table = (HSTableView) page.findViewById(R.id.hs_tableview);
        // Waiting for the default card ensures the bank row is filled before its arrow is tapped.
        assertTrue(until(() -> table.getText(R.id.tv_middle, 2).endsWith("3445")));
        // The right image of the bank row opens the list of bound cards.
        tap(table.getRightImageView(2));
        View list = shown(main, HsxtBankListRecFragment.class).getView();
        ListView cards = (ListView) list.findViewById(R.id.lv_bank_list);
        assertTrue(until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2));
        // Of the holder's two cards, the second is shown as not validated.
        assertEquals(main.getString(R.string.no_validation), text(row(cards, 1).findViewById(R.id.tv_is_verify)));

        tap(row(cards, 1).findViewById(R.id.bt_unbind));
        assertTrue(dialogText().contains(main.getString(R.string.delete_bank_card_tip)));
        // btn_pos confirms the delete in the dialog.
        tap(dialog().findViewById(R.id.btn_pos));
        assertTrue(toastShown(main.getString(R.string.hsxt_delete_success)));
        // Exactly one card remains stored for the holder after the unbind.
        assertEquals(1, store().where("hsxtBankCards", "custId", HOLDER_CUST_ID).size());

        tap(list.findViewById(R.id.ll_add_bank));
        HsxtBankBindRecFragment bind = shown(main, HsxtBankBindRecFragment.class);
        // Binding with nothing filled in is refused first for the missing bank.
        tap(bind.getView().findViewById(R.id.bt_bind));
        assertTrue(toastShown(main.getString(R.string.please_select_an_account_bank)));
        HSTableView form = (HSTableView) bind.getView().findViewById(R.id.hs_tableview);
        tap(form.getRightImageView(2));
        ChooseBankActivity banks = opened(ChooseBankActivity.class);
        ListView bankList = (ListView) banks.findViewById(R.id.bank_listview);
        // Six banks are offered.
        assertTrue(until(() -> bankList.getAdapter().getCount() == 6));
        // sorted by the pinyin of the names: 招商银行 (Z…) comes last but one, 邮政储蓄银行 (Y…) before it
        int zhaoshang = -1;
        for (int i = 0; i < bankList.getAdapter().getCount(); i++) {
            if ("招商银行".equals(text(row(bankList, i).findViewById(R.id.tv_bank_name)))) {
                zhaoshang = i;
            }
        }
        // A value above 0 only shows the bank was found and is not the first row.
        assertTrue(zhaoshang > 0);
        bankList.performItemClick(row(bankList, zhaoshang), zhaoshang, zhaoshang);
        idle(300);
        assertTrue(until(() -> "招商银行".equals(form.getText(R.id.tv_middle, 2))));
        // the bank's region, picked country by country, province and city, shows by its full name
        tap(form.getView(3));
        ListView countries = (ListView) opened(ChooseCountryActivity.class).findViewById(R.id.lv_choose);
        until(() -> countries.getAdapter().getCount() > 0, "the countries");
        // The first country is taken as listed; only the province and city are chosen by name.
        countries.performItemClick(row(countries, 0), 0, 0);
        tapRow((ListView) opened(ChooseProvinceActivity.class).findViewById(R.id.lv_choose), "广东省");
        tapRow((ListView) opened(ChooseCityActivity.class).findViewById(R.id.lv_choose), "深圳市");
        // The region row joins the three names with no separator.
        assertTrue(until(() -> "中国广东省深圳市".equals(form.getText(R.id.tv_middle, 3))));
        // Rows 4 and 5 take the card number and its confirmation. They differ in the last digit,
        // so binding is refused with the mismatch toast.
        type(form.getEditObject(4), "6225880112345679");
        type(form.getEditObject(5), "6225880112345670");
        tap(bind.getView().findViewById(R.id.bt_bind));
        assertTrue(toastShown(main.getString(R.string.diffence_both)));
    }

    @Test
    public void buyHsbPaidFromTheCashAccount() {
        loggedIn();
        tap(main, R.id.ll_exchange_hsb);
        View page = shown(main, HsxtExchangeHsbRecFragment.class).getView();
        HSTableView table = (HSTableView) page.findViewById(R.id.hsTableView);
        // the limits that the amount is checked against have come back when the tip shows them
        assertTrue(until(() -> text(page.findViewById(R.id.tv_tips)).contains("100-1000")));
        // An empty amount is refused before the range check.
        tap(page.findViewById(R.id.bt_ubmit));
        assertTrue(toastShown(main.getString(R.string.please_input_hsxt_account)));
        // 5000 lies outside 100-1000, and the toast repeats that range.
        type(table.getEditObject(0), "5000");
        tap(page.findViewById(R.id.bt_ubmit));
        assertTrue(toastShown(String.format(main.getString(R.string.unreal_number), "100-1000")));

        type(table.getEditObject(0), "500");
        tap(page.findViewById(R.id.bt_ubmit));
        View pay = shown(main, HsxtExchangeHsbSumbitRecFragment.class).getView();
        // Paying from the cash account is chosen before the password is entered.
        tap(pay.findViewById(R.id.tv_currency_pay));
        keypad(pay, tradePwd());
        HsxtGenericPaySuccessFragment done = shown(main, HsxtGenericPaySuccessFragment.class);
        assertEquals(main.getString(R.string.HS_title_coins_to_consumer_success),
                text(done.getView().findViewById(R.id.tv_success_info)));
        // HSB rises by 500 from 5000.00, while cash falls by 500 from 3000.00.
        assertEquals("5500.00", balance("ltbBalance"));
        assertEquals("2500.00", balance("cashBalance"));
    }

    @Test
    public void paymentCodeFromTheKeyTheServerGives() {
        loggedIn();
        tap(main, R.id.ll_payment_code);
        View page = shown(main, HsxtPaymentCodeRecFragment.class).getView();
        // card holders get channel 21 and a code made from the key the server keeps for them
        assertTrue(until(() -> text(page.findViewById(R.id.tv_hs_no)).matches("21\\d{16}")));
        // A drawable set on iv_two_code shows the code image was produced.
        assertTrue(until(() -> ((android.widget.ImageView) page.findViewById(R.id.iv_two_code)).getDrawable() != null));
    }

    @Test
    public void pointsCodeShowsTheHsNumber() {
        loggedIn();
        tap(main, R.id.ll_integral_code);
        View page = shown(main, HsxtIntegralCodeRecFragment.class).getView();
        // Spaces that group the number on screen are removed before it is compared with HOLDER.
        assertTrue(until(() -> text(page.findViewById(R.id.tv_hs_no)).replace(" ", "").equals(HOLDER)));
    }

    @Test
    public void passwordFreeLimits() {
        loggedIn();
        tap(main, R.id.ll_payment_code);
        View code = shown(main, HsxtPaymentCodeRecFragment.class).getView();
        tap(code.findViewById(R.id.tv_setting_no_password));
        HsxtPayAmountSettingActivity limits = opened(HsxtPayAmountSettingActivity.class);
        CheckBox single = (CheckBox) limits.findViewById(R.id.cb_a_pay_limitation);
        // the limits the server keeps: 5000 a payment, switched on
        assertTrue(until(() -> single.isChecked() && text(limits.findViewById(R.id.et_hsxt_payment_single)).replace(",", "").startsWith("5000")));
        // An empty single limit is refused before the password is looked at.
        type(limits.findViewById(R.id.et_hsxt_payment_single), "");
        tap(limits.findViewById(R.id.btn_pos));
        assertTrue(toastShown(limits.getString(R.string.a_pay_limitation_info)));

        type(limits.findViewById(R.id.et_hsxt_payment_single), "3000");
        // A four-digit password is refused with the toast asking for eight digits.
        type(limits.findViewById(R.id.et_password_id), "1234");
        tap(limits.findViewById(R.id.btn_pos));
        assertTrue(toastShown(limits.getString(R.string.input_8_transaction_pwd)));

        type(limits.findViewById(R.id.et_password_id), tradePwd());
        tap(limits.findViewById(R.id.btn_pos));
        // The new limit is kept as payMax on the holder's account record, found by custId.
        assertTrue(until(() -> "3000".equals(store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).getString("payMax"))));
    }
}
