/*
 * Handles taps on the topic number strip of the quiz result screen. After scrolling, a valid new
 * position resets the web client and stops audio if a web client exists. It then updates the
 * selected index in the activity and adapter. The topic's HTML comes from positionLabels when
 * cached, or from loadTopicData otherwise, and showTopicInfo refreshes the topic details.
 */
package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

class QuizDetailResultPageListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizDetailResultActivity activity;

    QuizDetailResultPageListener(
            QuizDetailResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(int position) {
        // scrollToTopic runs before the range check, so even out-of-range positions reach it.
        activity.scrollToTopic(position);
        if (position < 0 || position > activity.topics.size() - 1) {
            // 超出范围
        } else {
            // Tapping the topic already shown does nothing beyond the scroll.
            if (activity.position != position) {
                // The web client reset and stopAudio are skipped together when webClient is null.
                if (null != activity.webClient) {
                    activity.webClient.reset();
                    activity.webClient.resetFirstLoad();
                    activity.stopAudio();
                }

                activity.position = position;
                activity.topicAdapter.setSelectedPosition(activity.position);
                activity.topicAdapter.notifyDataSetChanged();

                // A cached page is loaded directly, with a loading dialog; a page not cached yet
                // is fetched by loadTopicData, which fills the cache on success.
                if (activity.positionLabels.size() > 0
                        && activity.positionLabels.get(activity.position) != null) {
                    activity.showLoadingDialog();
                    activity.webView.loadDataWithBaseURL(null,
                            activity.positionLabels.get(activity.position), "text/html",
                            "utf-8", null);
                } else {
                    activity.loadTopicData();
                }
                // Runs for both the cached and the fetched path, right after position has been
                // updated.
                activity.showTopicInfo();
            }

        }
    }

}
