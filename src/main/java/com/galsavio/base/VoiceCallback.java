/*
 * Declares a single completion hook, onDone, which takes no arguments.
 */
package com.galsavio.base;

public interface VoiceCallback
{
   void onDone();
}
