/*
 * Orders contacts by their pinyin field using a Collator for the China locale. Null items, or the
 * same instance passed twice, compare as equal.
 */
package com.galsavio.mosoteach;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.galsavio.view.contactListView.ContactItem;

class ContactNameComparator implements Comparator<ContactItem>  {
    final ContactActivity activity;

    ContactNameComparator(final ContactActivity a) {
        activity = a;
    }

    @Override
    public int compare(final ContactItem o1, final ContactItem o2) {
        return compareByName(o1, o2);
    }

    /**
     * 通过中文的拼音比较
     */
    public int compareByName(final ContactItem c1, final ContactItem c2) {
        if (null != c1 && null != c2 && c1 != c2) {
            // A Collator is fetched again for every comparison, so one sort asks getInstance once
            // per pair it compares.
            final Collator cc = Collator.getInstance(Locale.CHINA);
            return cc.compare(c1.pinyin, c2.pinyin);
        }
        return 0;
    }
}
