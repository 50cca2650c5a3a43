/*
 * Relays the outcome of a feed load to an activity's message handler as Android Message objects,
 * so the UI work happens in whichever handler is registered for each message id.
 * onCompleteImmediate sends one status message carrying url, section, view ids and result. On
 * success it then sends a second message with id 10099 carrying title text. onMessage sends the
 * same 10099 id with arbitrary text, and onError sends the caller-supplied errorMessage id with a
 * description of the result. After cancel(), onCompleteImmediate and onMessage send nothing, but
 * onError still sends its error message.
 */
package com.cyvotia.app483468.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {
    private BaseActivity source;
    private String url;
    private boolean recordHistory;
    private String section;
    private int listViewId;
    private int sectionViewId;
    /**
     * loadedMessage replaces the default status id on success, and errorMessage is used only by
     * onError. listViewId and sectionViewId only travel in the bundle for the receiving handler.
     */
    private int loadedMessage;
    private int errorMessage;
    /**
     * Set by cancel() and never cleared, so a cancelled callback stays silent for completions and
     * progress text from then on.
     */
    private boolean cancelled = false;

    public FeedLoadCallBack(BaseActivity source,
                            String url,
                            String section,
                            int listViewId,
                            int sectionViewId,
                            int loadedMessage,
                            int errorMessage,
                            boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
        this.recordHistory = recordHistory;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public void onCompleteImmediate(final Feed object, final Integer result) {
        if (!cancelled) {
            // result is an Integer that is unboxed by the mask test below, so a null result throws
            // a NullPointerException before any message is sent.
            int msg = 10006;
            if (result == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = 10008;
            }

            // Masks two bits and succeeds only when SUCCESS (0x01000000) is set and RESULT_FAIL
            // (0x10000000) is clear. For example, 0x01000005 passes and 0x11000000 fails. Success
            // replaces either default id with loadedMessage.
            if ((result & Result.MASK) == Result.SUCCESS) {
                msg = loadedMessage;
            } else {
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");

                // On failure, the previous history entry is popped only when this load was
                // recorded in history and that entry is this same url.
                if (recordHistory) {
                    SystemManager.getInstance().getHistorySystem().popPrevious(url);
                }
            }

            // These keys are read back by the handlers: url, view and section_view by the load
            // handler, and view, section and result by the error handlers.
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("section", section);
            data.putInt("view", listViewId);
            data.putInt("section_view", sectionViewId);
            data.putInt("result", result);
            Message message = new Message();
            message.setData(data);
            message.what = msg;

            source.getMessageHandler().sendMessage(message);

            // The title message is queued after the status message on the same handler, with its
            // text chosen by getFeedTitleText.
            if ((result & Result.MASK) == Result.SUCCESS) {
                Bundle refresh = new Bundle();
                refresh.putString("text", getFeedTitleText(object));

                Message refreshUi = new Message();
                refreshUi.setData(refresh);
                refreshUi.what = 10099;
                source.getMessageHandler().sendMessage(refreshUi);
            }
        }
    }

    @Override
    public void onCompleteUI(final Feed object, final Integer result) {
        // No-op
    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            Bundle data = new Bundle();
            data.putString("text", message);

            Message uiMsg = new Message();
            uiMsg.setData(data);
            uiMsg.what = 10099;

            source.getMessageHandler().sendMessage(uiMsg);
        }
    }

    @Override
    public void onError(Exception e, Integer result) {
        // onMessage checks cancelled, so after cancel() the Error text is suppressed, while the
        // exception handling and the error message below still run.
        onMessage("Error");
        ErrorHandler.handleException(e);

        Message msg = new Message();
        msg.what = errorMessage;

        Bundle msgData = new Bundle();
        // This bundle has no view or section keys, so a handler reading them gets the Bundle
        // defaults of 0 and null.
        msgData.putString("text", Result.getResultDescription(source, result));
        msgData.putInt("result", result);

        msg.setData(msgData);

        source.getMessageHandler().sendMessage(msg);
    }

    /**
     * Prefers a non-empty section name over the feed's own title, and the feed must be non-null
     * when section is empty. For example, section "Sports" yields "Sports" whatever the feed title
     * is.
     */
    private String getFeedTitleText(Feed feed) {
        return !StringUtils.isEmpty(section) ? section : feed.getTitle();
    }
}
