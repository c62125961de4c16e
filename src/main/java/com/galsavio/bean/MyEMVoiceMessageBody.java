/*
 * Hyphenate chat SDK voice message body extended with a played flag that is set at construction.
 */
package com.galsavio.bean;

import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class MyEMVoiceMessageBody extends EMVoiceMessageBody
{
    public boolean played;

    public MyEMVoiceMessageBody( File localPath, int length, boolean played )
    {
        super( localPath, length );
        this.played = played;

    }

}
