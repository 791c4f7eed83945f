/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a sharing service that is not rebuilt: the outside
 * platforms it shares to can't be reached from here. show() opens the share panel with the app's own entries
 * (setCustomerLogo) and a cancel button; it keeps what is to be shared, but sends nothing anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private static final class CustomerLogo {
        final Bitmap logo;
        final String label;
        final View.OnClickListener listener;

        CustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
            this.logo = logo;
            this.label = label;
            this.listener = listener;
        }
    }

    private final List<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
    private String title, text;

    public void setTheme(OnekeyShareTheme theme) {
    }

    /** Single sign-on of the platforms: there are none to sign on to. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    // The image, comment, site and links are what the platforms would get; the stand-in reaches none.
    public void setImagePath(String imagePath) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Adds an entry of the app's own to the panel; a click on it closes the panel and calls the listener. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLogos.add(new CustomerLogo(logo, label, listener));
    }

    public void show(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(24, 24, 24, 24);
        TextView content = new TextView(context);
        content.setText(text);
        panel.addView(content);
        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.HORIZONTAL);
        for (final CustomerLogo entry : customerLogos) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(16, 16, 16, 16);
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(entry.logo);
            TextView label = new TextView(context);
            label.setText(entry.label);
            item.addView(icon);
            item.addView(label);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (entry.listener != null) {
                        entry.listener.onClick(v);
                    }
                }
            });
            entries.addView(item);
        }
        panel.addView(entries);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        panel.addView(cancel);
        dialog.setContentView(panel);
        dialog.show();
    }
}
