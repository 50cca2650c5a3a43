/*
 * Shows the error view for a load that failed for lack of a connection. It writes one fixed
 * message into both the slider and error text views, swaps the progress indicator for the refresh
 * control, and passes the view and section from the message bundle to the view system.
 */
package com.cyvotia.app483468.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);

        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        // The text is fixed here, and the message's result code is not read.
        String resultDescription = "No Internet Connection";
        error.setText(resultDescription);
        txt.setText(resultDescription);

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}
