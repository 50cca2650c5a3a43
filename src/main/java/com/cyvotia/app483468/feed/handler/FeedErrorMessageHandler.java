/*
 * Shows the error view for a failed load. The error text is a description derived from the result
 * code in the message bundle, while the slider shows a fixed headline. Like the connection
 * variant, it hides the progress indicator, shows the refresh control and opens the error view for
 * the bundle's view and section.
 */
package com.cyvotia.app483468.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);

        // Missing keys fall back to Bundle defaults: 0 for the int values and null for section.
        int errorId = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        String resultDescription = Result.getResultDescription(activity, errorId);
        error.setText(resultDescription);
        txt.setText("Aw Snap!");

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}
