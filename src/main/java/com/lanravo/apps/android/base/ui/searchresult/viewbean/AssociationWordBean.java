/*
 * Carries the words that AssociationWordViewHolder shows as one tappable text view apiece.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewbean;

import java.io.Serializable;
import java.util.List;

public class AssociationWordBean implements Serializable {

    private List<String> words;

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
