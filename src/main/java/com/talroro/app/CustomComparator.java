/*
 * Orders PlayerModel entries by one field chosen at construction. SORT_BY picks the field and
 * SORT_ORDER 0 means ascending; any other value means descending, done by swapping the operands.
 * The codes are 1 rank, 2 player name, 3 price, 4 total playing, 5 total score, 6 real team name,
 * 7 team name, 8 order number and 9 total owned. Any other code makes every pair compare equal, so
 * a stable sort such as Collections.sort keeps the input order.
 */
package com.talroro.app;

import java.util.Comparator;

public class CustomComparator implements Comparator<PlayerModel> {

	private int SORT_BY;
	private int SORT_ORDER;

	public CustomComparator(int sort_by, int sort_order) {
		SORT_BY = sort_by;
		SORT_ORDER = sort_order;
	}

	@Override
	public int compare(PlayerModel o1, PlayerModel o2) {

		// Every branch overwrites this value, so 1 is never returned as a default.
		int result = 1;

		if (SORT_BY == 1) {
			// Rank uses subtraction, which holds only while the difference fits in an int. For
			// example, ranks 3 and 7 give -4, so rank 3 comes first in ascending order.
			if (SORT_ORDER == 0)
				result = o1.getRank() - o2.getRank();
			else
				result = o2.getRank() - o1.getRank();
		} else if (SORT_BY == 2) {
			// compareTo is case-sensitive, so "Zed" sorts before "amy" because uppercase letters
			// have lower char codes.
			if (SORT_ORDER == 0)
				result = o1.getPlayerName().compareTo(o2.getPlayerName());
			else
				result = o2.getPlayerName().compareTo(o1.getPlayerName());
		} else if (SORT_BY == 3) {
			// Numeric fields use explicit comparisons instead of subtraction, so the result is
			// always -1, 0 or 1 whatever the size of the values.
			if (SORT_ORDER == 0) {
				if (o1.getPrice() > o2.getPrice())
					result = 1;
				else if (o1.getPrice() < o2.getPrice())
					result = -1;
				else
					result = 0;
			} else {
				if (o2.getPrice() > o1.getPrice())
					result = 1;
				else if (o2.getPrice() < o1.getPrice())
					result = -1;
				else
					result = 0;
			}
		} else if (SORT_BY == 4) {
			if (SORT_ORDER == 0) {
				if (o1.getTotalPlaying() > o2.getTotalPlaying())
					result = 1;
				else if (o1.getTotalPlaying() < o2.getTotalPlaying())
					result = -1;
				else
					result = 0;
			} else {
				if (o2.getTotalPlaying() > o1.getTotalPlaying())
					result = 1;
				else if (o2.getTotalPlaying() < o1.getTotalPlaying())
					result = -1;
				else
					result = 0;
			}
		} else if (SORT_BY == 5) {
			if (SORT_ORDER == 0) {
				if (o1.getTotalScore() > o2.getTotalScore())
					result = 1;
				else if (o1.getTotalScore() < o2.getTotalScore())
					result = -1;
				else
					result = 0;
			} else {
				if (o2.getTotalScore() > o1.getTotalScore())
					result = 1;
				else if (o2.getTotalScore() < o1.getTotalScore())
					result = -1;
				else
					result = 0;
			}
		}else if (SORT_BY == 7) {
			if (SORT_ORDER == 0)
				result = o1.getTeamName().compareTo(o2.getTeamName());
			else
				result = o2.getTeamName().compareTo(o1.getTeamName());
		}else if (SORT_BY == 6) {
			if (SORT_ORDER == 0)
				result = o1.getRealTeamName().compareTo(o2.getRealTeamName());
			else
				result = o2.getRealTeamName().compareTo(o1.getRealTeamName());
		} else if (SORT_BY == 9) {
			if (SORT_ORDER == 0) {
				if (o1.getTotalOwned() > o2.getTotalOwned())
					result = 1;
				else if (o1.getTotalOwned() < o2.getTotalOwned())
					result = -1;
				else
					result = 0;
			} else {
				if (o2.getTotalOwned() > o1.getTotalOwned())
					result = 1;
				else if (o2.getTotalOwned() < o1.getTotalOwned())
					result = -1;
				else
					result = 0;
			}
		}else if (SORT_BY == 8) {
			// The ascending branch has no braces, but the inner if-else chain is a single
			// statement, so the outer else still pairs with SORT_ORDER == 0.
			if (SORT_ORDER == 0)
				if (o1.getOrdNo() > o2.getOrdNo())
					result = 1;
				else if (o1.getOrdNo() < o2.getOrdNo())
					result = -1;
				else
					result = 0;
			else if (o2.getOrdNo() > o1.getOrdNo())
				result = 1;
			else if (o2.getOrdNo() < o1.getOrdNo())
				result = -1;
			else
				result = 0;

		} else {
			result = 0;
		}
		return result;
	}

}
