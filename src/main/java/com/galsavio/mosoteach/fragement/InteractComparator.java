package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;

import com.galsavio.bean.Interaction;

import java.util.Comparator;

/**
 * Orders interactions: group "-1" first, then groups by ascending displayOrder, and newest-first
 * by content within a group.
 */
class InteractComparator implements Comparator {
    final InteractFragment interactFragment;

    InteractComparator(InteractFragment fragment) {
        this.interactFragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareInteractions((Interaction) object1, (Interaction) object2);
    }

    public int compareInteractions(Interaction interaction1, Interaction interaction2) {
        int result = 0;
        // Nulls and the identical object compare as 0. Within a group, null content also gives 0.
        if (interaction1 != null && interaction2 != null && interaction1 != interaction2) {
            if (TextUtils.equals(interaction1.groupId, interaction2.groupId)) {
                if (interaction1.getEncodedContent() != null
                    && interaction2.getEncodedContent() != null) {
                    // 降序
                    result = interaction1.getEncodedContent().compareTo(
                        interaction2.getEncodedContent())
                        * -1;
                }
            } else {
                // The "-1" group always sorts before any other group.
                if ("-1".equals(interaction1.groupId)) {
                    result = -1;
                } else if ("-1".equals(interaction2.groupId)) {
                    result = 1;
                } else {
                    // 小的放前面
                    result = interaction1.displayOrder - interaction2.displayOrder;
                }
            }
        }
        return result;
    }
}
