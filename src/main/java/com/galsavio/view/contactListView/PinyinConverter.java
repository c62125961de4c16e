package com.galsavio.view.contactListView;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into characters and gives the pinyin of each Chinese one, so contacts can be
 * sorted and indexed by letter.
 */
public class PinyinConverter
{
    public static class PinyinToken
    {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /**
         * The character as it stands in the name.
         */
        public String raw;
        /**
         * Upper-case pinyin without tones; set for PINYIN tokens only.
         */
        public String pinyin;
    }

    private static PinyinConverter instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized PinyinConverter getInstance()
    {
        if (instance == null)
        {
            instance = new PinyinConverter();
        }
        return instance;
    }

    private PinyinConverter()
    {
    }

    /**
     * One token per character; an empty list for null or "".
     */
    public synchronized ArrayList<PinyinToken> toTokens(String s)
    {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (s == null)
        {
            return tokens;
        }
        for (int i = 0; i < s.length(); )
        {
            int codePoint = s.codePointAt(i);
            PinyinToken token = new PinyinToken();
            token.raw = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN)
            {
                token.type = PinyinToken.PINYIN;
                token.pinyin = transliterator.transliterate(token.raw).trim().toUpperCase();
            }
            else
            {
                token.type = codePoint < 128 ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
            }
            tokens.add(token);
            i += Character.charCount(codePoint);
        }
        return tokens;
    }
}
