/*
 * Holds a fragment total and a list of FragmentCleanDetailItem cards, and adds up card totals per
 * unit.
 */
package com.dalrevex.clearmaster.model;

import android.text.TextUtils;

import java.util.List;

public class FragmentCleanDetail {

    private int fragmentTotal;
    private List<FragmentCleanDetailItem> card;

    public int getFragmentTotal() {
        return fragmentTotal;
    }

    public void setFragmentTotal(int fragmentTotal) {
        this.fragmentTotal = fragmentTotal;
    }

    public List<FragmentCleanDetailItem> getCard() {
        return card;
    }

    public void setCard(List<FragmentCleanDetailItem> card) {
        this.card = card;
    }

    /**
     * Sums getTotal over the cards whose getUnit matches according to TextUtils.equals, so a null
     * unit matches only null-unit cards. A null or empty list gives 0. For example, cards (MB, 3),
     * (GB, 1), (MB, 2) asked for "MB" give 5.
     */
    public int getDataCount(String unit) {
        int count = 0;
        if (card != null && card.size() > 0) {

            for (int i = 0; i < card.size(); i++) {
                if (TextUtils.equals(card.get(i).getUnit(), unit)) {
                    count += card.get(i).getTotal();
                }
            }
        }
        return count;
    }

    @Override
    public String toString() {
        return "FragmentCleanDetail{" +
                "fragmentTotal=" + fragmentTotal +
                ", card=" + card +
                '}';
    }
}
