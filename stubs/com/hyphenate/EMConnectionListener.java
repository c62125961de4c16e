// Stand-in for the chat SDK's connection listener (com.hyphenate.EMConnectionListener): told when the relay is reached or lost.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
