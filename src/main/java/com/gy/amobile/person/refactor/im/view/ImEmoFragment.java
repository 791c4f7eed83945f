/*
 * Drives the emoji grid under a chat input and turns grid taps into edits of that input.
 * setSendEmoCallBack must provide the input field and the send callback before any tap, since the
 * click handler uses both. A tap on the delete slot removes the emoji code or single character
 * before the cursor. A tap on the send slot calls the callback, and any other tap appends the
 * phrase Emoparser maps to the tapped resource id. The cursor then moves to the end of the text.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.widget.CustomEditView;
import com.gy.amobile.person.refactor.im.widget.EmoGridView;

public class ImEmoFragment extends Fragment {

    private EmoGridView emoGridView = null;
    private EditText messageEdt;
    private SendEmoCallBack sendEmo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tt_layout_new_msg_emo,
                null);
        emoGridView = (EmoGridView) v
                .findViewById(R.id.emo_gridview);
        // pos indexes the full emoji resource list, while position is compared against the fixed
        // delete and send slots. current is not used here.
        emoGridView.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(int pos, int position, int current) {
                try {
                    // 每页中固定位置的两个图标分别是删除键和发送键
                    int sendId = 20;
                    int deleteId = 19;
                    // When the resource list has fewer than 19 entries, the delete slot moves to
                    // the list length. For example, 12 emojis put delete at position 12.
                    if (deleteId > Emoparser.getInstance(ApplicationHelper.getInstatnce())
                            .getResIdList().length) {
                        deleteId = Emoparser.getInstance(ApplicationHelper.getInstatnce())
                                .getResIdList().length;
                    }

                    if (deleteId == position) {
                        // 点击的是删除按钮，先获取光标位置
                        int start = messageEdt.getSelectionStart();
                        // 然后获取输入框全部字符串
                        String content = messageEdt.getText().toString();
                        // 光标之前有内容时才删除
                        if (start > 0) {
                            String fristString = content.substring(start - 1, start);
                            // 判断光标之前的一个字符是否是"]"
                            if ("]".equals(fristString)) {
                                // 光标前是表情字符串，查找对应的"["，把整个表情一起删除
                                int k = content.lastIndexOf("[", start - 1);
                                // For example, "hi[smile]" with the cursor at 9 finds "[" at 2 and
                                // deletes 2 to 9, leaving "hi". With no "[" the code falls through
                                // and deletes only the "]".
                                if (k >= 0) {
                                messageEdt.getText().delete(k,
                                        start);
                                return;
                                }
                            }
                            // 如果不是表情的一部分 那么直接删除一个字符即可
                            messageEdt.getText().delete(start - 1, start);
                        }
                    } else if (sendId == position) {
                        sendEmo.sendEmo();
                    } else {

                        // A pos past the end of the resource list inserts nothing and also skips
                        // the cursor move below.
                        if (pos >= Emoparser.getInstance(ApplicationHelper.getInstatnce())
                                .getResIdList().length) {
                            return;
                        }

                        int ids = Emoparser.getInstance(ApplicationHelper.getInstatnce())
                                .getResIdList()[pos];
                        String pharse = Emoparser.getInstance(ApplicationHelper.getInstatnce())
                                .getIdPhraseMap().get(ids);

                        // Emoparser turns the phrase into display text, which is always appended
                        // at the end of the input, whatever the cursor position.
                        messageEdt.append(Emoparser.getInstance(ApplicationHelper.getInstatnce())
                                .emoCharsequence(pharse));

                    }

                    // 移动光标到输入框末尾
                    Editable editable = messageEdt.getText();
                    int lam = editable.length();
                    Selection.setSelection(editable, lam);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        emoGridView.setAdapter();
        return v;
    }

    /**
     * Stores the input to edit and the send callback. The parameter must be a CustomEditView,
     * though the field keeps it as a plain EditText.
     */
    public void setSendEmoCallBack(CustomEditView messageEdt, SendEmoCallBack sendEmo) {
        this.messageEdt = messageEdt;
        this.sendEmo = sendEmo;
    }

    /**
     * Implemented by the host, which sends the message when the send slot is tapped.
     */
    interface SendEmoCallBack{
        void sendEmo();
    }
}
