/*
 * Holds a bridge deal as four per-seat lists of PseudoCard and offers ways to build, check,
 * complete and render it. random() and the constructors fill the lists. The validity checks merge
 * all four hands and mark each card's 0–51 index in a boolean table to find inexact or duplicate
 * cards. Two index schemes are in use: getIndex for the validity checks, the sorted seat arrays
 * and the strings built from them, and getAndroidIndex for the per-suit checks and completion.
 * Indices from one scheme must not be compared with the other.
 */
package com.synetro.bridgecore.infos;

import com.synetro.bridgecore.Enum.PseudoRank;
import com.synetro.bridgecore.Enum.PseudoSuit;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.core.algorithms.Sort;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Deal implements Serializable {
	private static final long serialVersionUID = -7376542933213087853L;
	/**
	 * Each list is one seat's hand; nothing here limits its size, though attemptCompletion caps a
	 * hand at 13 and getDLMString needs exactly 13 per encoded seat.
	 */
	public ArrayList<PseudoCard> nCards;
	public ArrayList<PseudoCard> eCards;
	public ArrayList<PseudoCard> sCards;
	public ArrayList<PseudoCard> wCards;

    public static Deal random()
    {
    	Random rng=new Random();
		float rnd[] = new float[52];
		for (int i = 0; i < 52; i++)
			rnd[i] = rng.nextFloat();
		// Sort.getRankings turns the 52 random floats into one ranking value per position, and
		// each value is split into suit (value/13) and rank (value%13), so 27 gives suit ordinal 2
		// and rank ordinal 1.
		int[] rankings = Sort.getRankings(rnd);

		Deal d = new Deal();
		for (int i = 0; i < 52; i++) {
			PseudoCard pc = new PseudoCard();
			pc.rank = PseudoRank.values()[rankings[i] % 13];
			pc.suit = PseudoSuit.values()[rankings[i] / 13];
			// Hands are filled in North, South, East, West order, 13 positions each.
			if (i < 13)
				d.nCards.add(pc);
			else if (i < 26)
				d.sCards.add(pc);
			else if (i < 39)
				d.eCards.add(pc);
			else
				d.wCards.add(pc);
		}
		return d;
    	
    	
    }
    
    
	public Deal() {
        nCards=new ArrayList<PseudoCard>();
        eCards=new ArrayList<PseudoCard>();
        sCards=new ArrayList<PseudoCard>();
        wCards=new ArrayList<PseudoCard>();
	}
	
	public void sort() {
	}
	
	/**
	 * The copy gets fresh lists, but the PseudoCard objects are shared, so changing a card's rank
	 * or suit through the copy also changes it in d.
	 */
	public Deal(Deal d) {
        nCards = new ArrayList<PseudoCard>();
        eCards = new ArrayList<PseudoCard>();
        sCards = new ArrayList<PseudoCard>();
        wCards = new ArrayList<PseudoCard>();
        nCards.addAll(d.nCards);
        sCards.addAll(d.sCards);
        eCards.addAll(d.eCards);
        wCards.addAll(d.wCards);
	}		
		
	/**
	 * Returns false at the first card that is not exact or whose getIndex was already seen; an
	 * empty or partial deal passes, since completeness is not required here.
	 */
	public boolean isSelfConsistentAndExact() {
        boolean[] exists=new boolean[52];
        Arrays.fill(exists, false);
        ArrayList<PseudoCard> everything = new ArrayList<PseudoCard>();
        everything.addAll(nCards);
        everything.addAll(sCards);
        everything.addAll(eCards);
        everything.addAll(wCards);
        for (PseudoCard pc : everything) {
             if (!pc.isExact()) return false;
             int idx = pc.getIndex();
             if (exists[idx])
               return false;
             else
               exists[idx] = true;
        }
        return true;
        
	}

	public boolean isSelfConsistentAndExactAndComplete() {
        boolean[] exists=new boolean[52];
        Arrays.fill(exists, false);
        ArrayList<PseudoCard> everything = new ArrayList<PseudoCard>();
        everything.addAll(nCards);
        everything.addAll(sCards);
        everything.addAll(eCards);
        everything.addAll(wCards);
        for (PseudoCard pc : everything) {
             if (!pc.isExact()) return false;
             int idx = pc.getIndex();
             if (exists[idx])
               return false;
             else
               exists[idx] = true;
        }
        // Every one of the 52 indices must also be held, so any deal short of 52 distinct exact
        // cards fails.
        for (int i = 0; i < 52; i++) if (!exists[i]) return false;
        return true;
        
	}

	/**
	 * Returns null for a seat other than the four. Returns an empty array when the seat holds no
	 * exact card. Otherwise returns the getIndex values of its exact cards, reordered by the
	 * permutation from Sort.getSortIndex; inexact cards are skipped.
	 */
	int[] getSortedIndicesForSeat(Seat seat) {
		ArrayList<PseudoCard> cards = null;
		if (seat == Seat.NORTH) cards = nCards; 
		else if (seat == Seat.EAST) cards = eCards; 
		else if (seat == Seat.SOUTH) cards = sCards; 
		else if (seat == Seat.WEST) cards = wCards;  
		if (cards == null) return null;

		ArrayList<Integer> cardsarray = new ArrayList<Integer>();
		
		for (PseudoCard pc : cards)
			if (pc.isExact()) 
				cardsarray.add(pc.getIndex()); 

		if (cardsarray.size() == 0) return new int[0];
		
		int[] indices = Sort.getSortIndex(cardsarray);
		
		int[] sortedints = new int[indices.length];
		
		int z = 0;
		for (int i: indices) sortedints[z++] = cardsarray.get(i);
		
		return (int[]) sortedints.clone();
		
	}
	
	public String getDLMString() {
		int[] n = getSortedIndicesForSeat (Seat.NORTH);
		int[] e = getSortedIndicesForSeat (Seat.EAST );
		int[] s = getSortedIndicesForSeat (Seat.SOUTH);
		
		// North, East and South must each yield 13 exact cards; West is not encoded. Each index is
		// written as two digits plus one, so index 0 becomes "01" and the whole string is 78
		// characters.
		if (n.length != 13 || e.length != 13 || s.length != 13) return null;
		
		return String.format("%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d" +
				"%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d" +
				"%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d%02d",
				n[0]+1, n[1]+1, n[2]+1, n[3]+1, n[4]+1, n[5]+1, n[6]+1, n[7]+1, n[8]+1, n[9]+1, n[10]+1, n[11]+1,n[12]+1,
				e[0]+1, e[1]+1, e[2]+1, e[3]+1, e[4]+1, e[5]+1, e[6]+1, e[7]+1, e[8]+1, e[9]+1, e[10]+1, e[11]+1, e[12]+1,
				s[0]+1, s[1]+1, s[2]+1, s[3]+1, s[4]+1, s[5]+1, s[6]+1, s[7]+1, s[8]+1, s[9]+1, s[10]+1, s[11]+1, s[12]+1);
	}

	/**
	 * Returns one flag per suit ordinal. A flag is cleared when that suit has a rank outside
	 * PSEUDOACE..PSEUDOTWO, a repeated getAndroidIndex, or any of its 13 cards absent. Returns
	 * null outright if any card's suit ordinal lies outside PSEUDOCLUBS..PSEUDOSPADES.
	 */
	public boolean[] getBoolSuitsSelfConsistentExactAndComplete() {
		boolean[] botany = new boolean[4];
        boolean[] exists=new boolean[52];
        Arrays.fill(botany, true);
        Arrays.fill(exists, false);
        ArrayList<PseudoCard> everything = new ArrayList<PseudoCard>();
        everything.addAll(nCards);
        everything.addAll(sCards);
        everything.addAll(eCards);
        everything.addAll(wCards);
        for (PseudoCard pc : everything) { 
             if (pc.suit.ordinal() < PseudoSuit.PSEUDOCLUBS.ordinal() || 
            	pc.suit.ordinal() > PseudoSuit.PSEUDOSPADES.ordinal()) return null;
             if (pc.rank.ordinal() < PseudoRank.PSEUDOACE.ordinal() || 
                	pc.rank.ordinal() > PseudoRank.PSEUDOTWO.ordinal()) 
            	 { botany[pc.suit.ordinal()] = false;}
             else {
	             int idx = pc.getAndroidIndex();
	             if (exists[idx])
	            	 botany[pc.suit.ordinal()] = false;
	             else
	               exists[idx] = true;
             }
        }
        for (int i = 0; i < 52; i++) { 
        	// Index i belongs to suit ordinal i/13, so a missing index 20 clears flag 1.
        	if (!exists[i]) {botany[i/13] = false;}
        }
        return botany;
	}
	/**
	 * Runs only on a deal that passes isSelfConsistentAndExact, which keeps every getAndroidIndex
	 * inside 0..51. seat[] records the holder of each card: 0 North, 1 South, 2 East, 3 West, -1
	 * unassigned.
	 */
	public void attemptCompletion() {
		if (!isSelfConsistentAndExact()) return;
		int seat[] = new int[52];
		
		Arrays.fill(seat,  -1);

		for (PseudoCard i : nCards) {
			seat[i.getAndroidIndex()] = 0;
		}
		for (PseudoCard i : sCards) {
			seat[i.getAndroidIndex()] = 1;
		}
		for (PseudoCard i : eCards) {
			seat[i.getAndroidIndex()] = 2;
		}
		for (PseudoCard i : wCards) {
			seat[i.getAndroidIndex()] = 3;
		}

		boolean[] dark = new boolean[4];
		
		// per suit: if exactly one seat holds none of it, give that seat the suit's unassigned cards
		for (int w = 0; w < 4; w++) {
			// dark[y] becomes true when seat y holds at least one card of suit w, whose indices
			// run from w*13 to w*13+12.
			Arrays.fill(dark, false);
			for (int x = w*13; x < (w+1)*13; x++) {
				int y = seat[x];
				if (y != -1) 
					dark[y] = true;				
			}
			// gap ends as the only seat holding none of the suit; a second such seat resets it to
			// -1 and nothing is added for that suit. If North, South and East hold clubs and West
			// none, gap is 3.
			int gap = -1;
			for (int z = 0; z < 4; z++) 
				if (!dark[z]) {
					if (gap == -1)
						gap = z;
					else if (gap != z) {
						gap = -1;
						break;
					}
				}
			if (gap != -1) {
				ArrayList<PseudoCard> befriend = null;
				if (gap == 0) {
					befriend = nCards;
				} else if (gap == 1) {
					befriend = sCards;
				} else if (gap == 2) {
					befriend = eCards;
				} else if (gap == 3) {
					befriend = wCards;
				}
				for (int k = w*13; k < (w+1)*13; k++) {
					if (seat[k] == -1) {
						// Cards are added in rank order and stop once the receiving hand reaches
						// 13, so a hand already holding 10 cards gets only the first 3 unassigned
						// ranks.
						if (befriend.size() >= 13) break;
						PseudoCard missingCard = new PseudoCard();
						missingCard.suit = PseudoSuit.values()[w];
						missingCard.rank = PseudoRank.values()[k%13];
						befriend.add(missingCard);
					}
				}
			}
		}
		sort();
	}
	
	
	
	public String[] getSuitStringsForSeat(Seat seat) {
		int[] vals = getSortedIndicesForSeat(seat);
		String spadesString = new String("");
		String heartString = new String("");
		String diaString = new String("");
		String clubString = new String("");
		for(int i: vals) {
			// Indices here come from getIndex and are split as i/13 into a PseudoSuit ordinal and
			// i%13 into a rank; each suit string keeps the order of the sorted indices.
			PseudoSuit ps = PseudoSuit.values()[i/13];
			if (ps == PseudoSuit.PSEUDOCLUBS)
				clubString = clubString + PseudoRank.values()[i%13].getNickname();
			else if (ps == PseudoSuit.PSEUDODIAMONDS)
				diaString = diaString + PseudoRank.values()[i%13].getNickname();
			else if (ps == PseudoSuit.PSEUDOHEARTS)
				heartString = heartString + PseudoRank.values()[i%13].getNickname();
			else if (ps == PseudoSuit.PSEUDOSPADES)
				spadesString = spadesString + PseudoRank.values()[i%13].getNickname();
		}
		// Result order is spades, hearts, diamonds, clubs, with an empty string for a suit that
		// has no cards.
		String dud[] = new String[4];
		dud[0] = spadesString;
		dud[1] = heartString;
		dud[2] = diaString;
		dud[3] = clubString;
		return dud;
	}

	public void clear() {
		nCards.clear();
		eCards.clear();
		sCards.clear();
		wCards.clear();
	}

	public void clearSuit(PseudoSuit suit) {
		clearSuitFromSeat(suit, Seat.NORTH);
		clearSuitFromSeat(suit, Seat.EAST);
		clearSuitFromSeat(suit, Seat.SOUTH);
		clearSuitFromSeat(suit, Seat.WEST);
	}

	public void clearSuitFromSeat(PseudoSuit suit, Seat seat) {
		ArrayList<PseudoCard> cards = null;
		if (seat == Seat.NORTH) cards = nCards; 
		else if (seat == Seat.SOUTH) cards = sCards; 
		else if (seat == Seat.EAST) cards = eCards; 
		else if (seat == Seat.WEST) cards = wCards; 

		// Matches are gathered first and removed afterwards, because removing from an ArrayList
		// inside a for-each over it throws ConcurrentModificationException. PseudoCard does not
		// override equals, so remove drops that same object.
		ArrayList<PseudoCard> pcsToRemove = new ArrayList<PseudoCard>();
		for (PseudoCard pc : cards)
			if (pc.suit == suit) pcsToRemove.add(pc);
		for (PseudoCard pc : pcsToRemove) cards.remove(pc);
	
	}

	public static Deal valueOf(String string) {
		return null;
	}

	/**
	 * Returns the live list, not a copy, so callers change the deal through it; returns null for
	 * an unrecognised seat.
	 */
	public ArrayList<PseudoCard> getCardArrayForSeat(Seat seat) {
		if (seat == Seat.NORTH) return nCards;
		if (seat == Seat.SOUTH) return sCards;
		if (seat == Seat.EAST) return eCards;
		if (seat == Seat.WEST) return wCards;
		return null;
	}

	/**
	 * Appends with no check on hand size or duplicates; validity is left to the isSelfConsistent
	 * methods.
	 */
	public void addPseudoCardToSeat(PseudoCard newPseudoCard, Seat seat) {
		ArrayList<PseudoCard> cards = getCardArrayForSeat(seat);
		cards.add(newPseudoCard);  
	}

}
