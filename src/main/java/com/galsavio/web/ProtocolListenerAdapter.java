/*
 * Implements every ProtocolListener callback as an empty method, so a subclass overrides only the
 * events it needs.
 */
package com.galsavio.web;

public abstract class ProtocolListenerAdapter implements MIQuizWebViewClient.ProtocolListener {

    @Override
    public void onAudioClick(String filePath) {

    }

    @Override
    public void onLargeImage(String filePath) {

    }

    @Override
    public void onDummy() {

    }

    @Override
    public void onCheckedOption(String array) {

    }

    @Override
    public void onReload() {

    }

}
