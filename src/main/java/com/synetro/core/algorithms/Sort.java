/*
 * Ranks numeric arrays and lists by pairwise comparison, then turns the ranks into sort indexes.
 * getSortIndexFromRankings inverts ranks so that index[k] is the position of the element ranked k,
 * and getSortIndex and getReverseSortIndex just chain a ranking method with it. List variants
 * unbox into an array first and delegate to the array variants.
 */
package com.synetro.core.algorithms;

import java.util.ArrayList;
import java.util.Arrays;

public class Sort {
	
	
	/**
	 * Compares each pair once, so the work is quadratic, and the larger element of a pair gains
	 * one point; a rank is the number of elements placed before it. Example: [30, 10, 20] gives
	 * both points from (30,10) and (30,20) to index 0 and the point from (10,20) to index 2, so
	 * ranks are [2, 0, 1].
	 */
	public static int[] getRankings (int[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		// On a tie the later index gets the point, so equal values keep their original order and
		// int and long ranks use each number from 0 to length-1 once; an empty array returns an
		// empty array.
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]>array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
	
		
		return rankings;
	}
	
	public static int[] getRankings (long[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]>array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
		return rankings;
	}
	
	/**
	 * Same pairwise count with the comparison flipped, so the smaller element gains the point and
	 * rank 0 goes to the largest value; ties still keep the earlier index first.
	 */
	public static int[] getReverseRankings (int[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]<array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
		return rankings;
	}
	
	public static int[] getReverseRankings (long[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]<array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
		return rankings;
	}
	
	public static int[] getRankings (float[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]>array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
	
		
		return rankings;
	}
	
	public static int[] getReverseRankings (float[]array){
		if (array==null) return null;
		int[]rankings = new int[array.length];
		Arrays.fill(rankings,0);
		for (int i=0;i<array.length-1;i++)
			for (int j=i+1;j<array.length;j++)
				if (array[i]<array[j])
					rankings[i]++;
				else
					rankings[j]++;
		
	
		
		return rankings;
	}
	
	
	/**
	 * Returns null for a null or empty list, unlike the array variants; unboxing a null element
	 * throws NullPointerException.
	 */
	public static int[] getRankings (ArrayList<Integer> array){
		if (array==null || array.size()==0) return null;
		int[]longArray = new int[array.size()];
		for (int n=0;n<array.size();n++)
			longArray[n] = (int)array.get(n);
		
		return getRankings(longArray);
	}
	
	public static int[] getReverseRankings (ArrayList<Integer> array){
		if (array==null || array.size()==0) return null;
		int[]longArray = new int[array.size()];
		for (int n=0;n<array.size();n++)
			longArray[n] = (int)array.get(n);
		
		return getReverseRankings(longArray);
	}
	
	public static int[] getRankingsFloat (ArrayList<Float> array){
		if (array==null || array.size()==0) return null;
		float[]longArray = new float[array.size()];
		for (int n=0;n<array.size();n++)
			longArray[n] = (float)array.get(n);
		
		return getRankings(longArray);
	}
	
	public static int[] getReverseRankingsFloat (ArrayList<Float> array){
		if (array==null || array.size()==0) return null;
		float[]longArray = new float[array.size()];
		for (int n=0;n<array.size();n++)
			longArray[n] = (float)array.get(n);
		
		return getReverseRankings(longArray);
	}
	
	/**
	 * Inverts a ranking by storing position i in slot rankings[i]: ranks [2, 0, 1] give [1, 2, 0],
	 * the positions of 10, 20 and 30. Ranks must hold each value from 0 to length-1 once,
	 * otherwise slots are overwritten or out of bounds.
	 */
	public static int[] getSortIndexFromRankings (int[]rankings){
		if (rankings==null) return new int[0]; // the list variants give no rankings for an empty list
		int[]index = new int[rankings.length];
		for (int i=0;i<rankings.length;i++)
			index[rankings[i]]= i;
		return index;
	}
	
	public static int[] getSortIndex (int[]array){
		return getSortIndexFromRankings (getRankings(array));
	}
	

	public static int[] getSortIndex (long[]array){
		return getSortIndexFromRankings (getRankings(array));
	}
	
	public static int[] getReverseSortIndex (int[]array){
		return getSortIndexFromRankings (getReverseRankings(array));
	}
	
	public static int[] getReverseSortIndex (long[]array){
		return getSortIndexFromRankings (getReverseRankings(array));
	}

	
	public static int[] getSortIndex (float[]array){
		return getSortIndexFromRankings (getRankings(array));
	}
	
	public static int[] getReverseSortIndex (float[]array){
		return getSortIndexFromRankings (getReverseRankings(array));
	}
	
	
	public static int[] getSortIndex (ArrayList<Integer> array){
		return getSortIndexFromRankings (getRankings(array));
	}
	
	public static int[] getReverseSortIndex (ArrayList<Integer> array){
		return getSortIndexFromRankings (getReverseRankings(array));
	}
	
	public static int[] getSortIndexFloat (ArrayList<Float> array){
		return getSortIndexFromRankings (getRankingsFloat(array));
	}
	
	public static int[] getReverseSortIndexFloat (ArrayList<Float> array){
		return getSortIndexFromRankings (getReverseRankingsFloat(array));
	}
	
}
