/*
 * Guards the comment field currentPointEdit. Text that BaseUtils flags as holding invalid XML
 * characters is cut back to what came before the edit, and text over 300 characters is cut to 300.
 * Both cases show a toast.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.BaseUtils;
import app.util.ToastUtil;

/*
 * 功能：评定评语输入框内容监听
 */
class EvaluateTextWatcher implements TextWatcher
{
    final HWEvaluateActivity activity;

    /**
     * 创建 新实例
     */
    EvaluateTextWatcher(HWEvaluateActivity hwEvaluateActivity)
    {
        super();
        activity = hwEvaluateActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //输入表情提示
        if (BaseUtils.hasInvalidXmlChar(s.toString()))
        {
            ToastUtil.showResource(R.string.work_title_no_emoji);
            // Keeps only s before start, so text after the insertion point is dropped too. For
            // example, typing a flagged character at index 5 in "hello world" leaves "hello".
            activity.currentPointEdit.setText(s.subSequence(0, start));
            activity.currentPointEdit.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        //输入字数提示
        if (s.toString().length() > 300)
        {
            ToastUtil.showResource(R.string.evaluate_textlength_exceed);
            // setText fires this watcher again, but a 300-character result passes the check, so it
            // does not loop.
            activity.currentPointEdit.setText(s.subSequence(0, 300));
            activity.currentPointEdit.setSelection(300);
        }
    }
}
