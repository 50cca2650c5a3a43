/*
 * Ends a failed reload by hiding the progress indicator, showing the refresh control and opening
 * an error dialog with the bundle's text, the key that FeedLoadCallBack.onError fills with the
 * result description.
 */
package com.cyvotia.app483468.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.message.IMessageHandler;
import com.cyvotia.app483468.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        DialogUtils.errorDialog(activity, message.getData().getString("text"));
    }
}
