/*
 * Stores tag assignments for the plays of boards as a flat list of packed integers, each holding a
 * board index, a tag and a play index, and offers ways to set, add, remove, decode, serialize and
 * renumber them. Most mutators end with canonicalize, which drops tag-0 entries and sorts the
 * list. Every reader decodes entries with the same shifts and remainders. Some readers take a
 * Session to size their per-play arrays by the number of scheduled plays of a board.
 */
package rendaza.com;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SessionSplitInfo {
    // keep the board number in the highest bits, followed by the 'tag' and then the play index

    private static final int tagShiftOffset = 262144; // i.e. 1 << 18;
    /**
     * Bits 18 to 21 hold the tag, so a tag must stay within 0 to 15 and a play index below 262144,
     * or it spills into the next field.
     */
    private static final int tagShiftCount = 18;

    private static final int boardShiftOffset = 4194304; // i.e. 1 << 22
    /**
     * Example: board 2, tag 3, play 5 packs to 8388608 + 786432 + 5 = 9175045. Then 9175045 >> 22
     * gives 2, (9175045 % 4194304) >> 18 gives 3, and 9175045 % 262144 gives 5.
     */
    private static final int boardShiftCount = 22;


    /**
     * Empty data returns false at once; otherwise it is true as soon as any board's decoded tag
     * list is non-empty.
     */
    public boolean isNonTrivial(){
        if(rawData.size() == 0){
            return false;
        }
        ArrayList<ArrayList<Integer>> rawSplit = this.splitTagsForBoards();
        for(ArrayList<Integer> t: rawSplit){
            if(t.size() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the length of the colour table, six, not the largest tag value seen in any data.
     */
    public static int maximumTag() {
        return coloursForTags.length;
    }


    /**
     * After canonicalize, the ascending integer order of non-negative entries is the same as
     * ordering by board, then tag, then play index.
     */
    private ArrayList<Integer> rawData = new ArrayList<Integer>();


    // values to display for tags

    public static final int[] coloursForTags = {

            0xffffffff,
            0xff00d000,
            0xffd0d000,
            0xff00d0d0,
            0xffd060a0,
            0xffd09500
    };

    /**
     * Index n here gives the same colour as index n in coloursForTags, without the alpha byte.
     */
    public static final String[] htmlColoursForTags = {
            "#FFFFFF", "#00D000", "#D0D000", "#00D0D0", "#D060A0", "#D09500"
    };

    public SessionSplitInfo() {
        // default constructor
    }

    /**
     * Copies the list, so later changes to one instance do not show in the other.
     */
    public SessionSplitInfo(SessionSplitInfo _other) {
        rawData = new ArrayList<Integer>(_other.rawData);
    }

    public void canonicalize()
    {
        ArrayList<Integer> looseEnds = new ArrayList<Integer>();
        for(Integer i: rawData)
        {
            // Tag 0 marks a play as untagged, so such entries are not kept.
            int tag = (i % boardShiftOffset) >> tagShiftCount;
            if(tag == 0)
            {
                looseEnds.add(i);
            }
        }
        rawData.removeAll(looseEnds);
        Collections.sort(rawData);
    }

    public void setTagForPlayIndexAndBoardIndex(int playi, int boardi, int tag) {
        boolean replaced = false;

        // An entry with the same board and play but any tag is overwritten in place; if none
        // exists, the new entry is appended. With tag 0 the entry is then removed by canonicalize,
        // which clears the play's tag.
        Integer a = ((boardi << boardShiftCount) + (tag << tagShiftCount) + playi);

        for(int i = 0;i < rawData.size();i++) {
            Integer actual = rawData.get(i);
            if(actual == a)
            {
                // nothing to do
                return;
            }
            if((actual >> boardShiftCount == boardi) && ((actual % tagShiftOffset) == playi)) {
                    rawData.set(i, a);
                    replaced = true;
                    break;
            }
        }
        if(!replaced) {
            rawData.add(a);
        }
        canonicalize();
    }

    public void setTagsForBoardIndex(int boardi, int[] tags) {
        ArrayList<Integer> looseEnds = new ArrayList<Integer>();
        for(Integer a: rawData) {
            // Clears every entry of the board before rebuilding it, with array positions taken as
            // play indices and zero tags skipped.
            if(a >> boardShiftCount == boardi) {
                looseEnds.add(a);
            }
        }
        rawData.removeAll(looseEnds);
        for(int i = 0;i < tags.length;i++) {
            if(tags[i] != 0) {

                // No sort follows, so new entries sit after the other boards' entries until a
                // later call canonicalizes.
                rawData.add((boardi << boardShiftCount) + (tags[i] << tagShiftCount) + i);
            }
        }
    }

    /**
     * Matches on board and play only, so each tag the play carries is removed.
     */
    public void removeTagForPlayIndexAndBoardIndex(int playi, int boardi) {
        ArrayList<Integer> toRemove = new ArrayList<Integer>();
        for(Integer i: rawData) {
            if((i >> boardShiftCount == boardi)) {
                if((i % tagShiftOffset) == playi) {
                    toRemove.add(i);
                }
            }
        }

        rawData.removeAll(toRemove);
        canonicalize();
    }

    public void addTagForPlayIndexAndBoardIndex(int playi, int boardi, int tag) {
        Integer a = (boardi << boardShiftCount) + (tag << tagShiftCount) + playi;
        // Other tags on the same play are left in place, so a play can end up with several
        // entries.
        if(!rawData.contains(a)) {
            rawData.add(a);
            canonicalize();
        }
    }


    public void addTagForPlayIndexRangeAndBoardIndex(int fromPlayi, int toPlayi, int boardi, int tag) {
        Integer a = (boardi << boardShiftCount) + (tag << tagShiftCount);

        // An inverted range adds nothing and skips canonicalize.
        if(toPlayi < fromPlayi)
        {
            return;
        }

        // Both ends are inclusive: from 3 to 5 adds plays 3, 4 and 5.
        for ( ; fromPlayi <= toPlayi; fromPlayi++)
        {
            if(!rawData.contains(a + fromPlayi)) {
                rawData.add(a + fromPlayi);
            }
        }

        canonicalize();
    }

    public ArrayList<Integer> splitTagsForBoard(int boardi) {
        ArrayList<Integer> rtn = new ArrayList<Integer>();

        for(Integer i: rawData) {
            if((i >> boardShiftCount) == boardi) {
                int tag = ((i % boardShiftOffset) >> tagShiftCount);
                // Tags are listed in first-seen order, which is ascending when the data is
                // canonical.
                if(!rtn.contains(tag)) {
                    rtn.add(tag);
                }
            }
        }
        return rtn;
    }

    public ArrayList<ArrayList<Integer>> splitTagsForBoards() {
        ArrayList<ArrayList<Integer>> rawRtn = new ArrayList<ArrayList<Integer>>();
        // first get the overall maximum board number:

        int maxBoardNum = 0;
        for(Integer i: rawData) {
            int board = (i >> boardShiftCount);
            if(board > maxBoardNum) {
                maxBoardNum = board;
            }
        }
        // The result has one list per board from 0 up to the highest board seen, so empty data
        // still yields one empty list, for board 0.
        for(int i = 0;i <= maxBoardNum; i++) {
            rawRtn.add(new ArrayList<Integer>());
        }

        for(Integer i: rawData) {
            int board = (i >> boardShiftCount);
            int tag = ((i % boardShiftOffset) >> tagShiftCount);
            if(!rawRtn.get(board).contains(tag)) {
                rawRtn.get(board).add(tag);
            }
        }
        return rawRtn;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections will not use it. The
     * comparison depends on order, so both sides should be canonical.
     */
    public boolean equals(SessionSplitInfo _other) {
        if(!(_other.rawData.size() == rawData.size())) {
            return false;
        }
        return rawData.equals(_other.rawData);
    }
    // result is indexed by a scheduled play occurrence (i.e. probably a round index)
    // and the entries in the rawResult are the tags
    public int[] splitTagsForPlaysOfBoard(int boardi, Session s) {
        // Each play index of the board must be below the number of scheduled plays in the session,
        // or the array write throws. When a play has several tags, the last one in list order
        // wins, and untagged plays stay 0.
        int[] rawResult = new int[s.getScheduledPlayOccurrencesForBoardIndex(boardi).size()];
        Arrays.fill(rawResult, 0);

        for(Integer i: rawData) {
            if((i >> boardShiftCount) == boardi) {
                int playi = (i % tagShiftOffset);
                int tag = (i % boardShiftOffset >> tagShiftCount);
                rawResult[playi] = tag;
            }
        }
        return rawResult;
    }

    // result is indexed by a scheduled play occurrence (i.e. probably a round index)
    // within a board index (i.e logical board number)
    // and the entries in the rawResult are the tags
    public int[][] splitTagsForPlaysOfBoards(Session s) {
        // Rows run from 0 to numberOfBoards minus 1; entries for higher boards are not included.
        int[][] rawRtn = new int[s.numberOfBoards][];
        for(int i = 0;i < s.numberOfBoards; i++) {
            rawRtn[i] = splitTagsForPlaysOfBoard(i, s);
        }
        return rawRtn;
    }

    // result is indexed by "split-tag", and the entries in the plays are the play indices
    public ArrayList<ArrayList<Integer>> playsForSplitTagsOfBoard(int boardi) {
        ArrayList<ArrayList<Integer>> rtn = new ArrayList<ArrayList<Integer>>();
        for(Integer i: rawData) {
            if((i >> boardShiftCount) == boardi) {
                int tag = ((i % boardShiftOffset) >> tagShiftCount);
                // The outer list grows on demand up to the highest tag, so lower tags with no
                // plays, normally including 0, appear as empty lists.
                while(rtn.size() <= tag) {
                    rtn.add(new ArrayList<Integer>());
                }
                rtn.get(tag).add(i % tagShiftOffset);
            }
        }
        return rtn;
    }

    // result is indexed by logical board index and then "split-tag"
    // and the entries in the plays are the play indices
    public ArrayList<ArrayList<ArrayList<Integer>>> playsForSplitTagsOfBoards() {
        ArrayList<ArrayList<ArrayList<Integer>>> rawRtn = new ArrayList<ArrayList<ArrayList<Integer>>>();

        for(Integer i: rawData) {
            int board = (i >> boardShiftCount);
            // Boards without entries below the highest board still get an empty list, so board
            // numbers can be used as indices.
            while(rawRtn.size() < (board + 1)) {
                rawRtn.add(new ArrayList<ArrayList<Integer>>());
            }

            ArrayList<ArrayList<Integer>> rtn = rawRtn.get(board);
            int tag = ((i % boardShiftOffset) >> tagShiftCount);
            while (rtn.size() <= tag) {
                rtn.add(new ArrayList<Integer>());
            }
            rtn.get(tag).add(i % tagShiftOffset);
        }
        return rawRtn;
    }

    public String dumpString() {
        String rtn = "Count : " + rawData.size() + "\n";
        for(Integer i: rawData) {
            rtn += i + ", " + "board : " + (i >> boardShiftCount) + ", playi: " + (i % tagShiftOffset) + ", tag : " + (i % boardShiftOffset >> tagShiftCount) +"\n";
        }
        return rtn;
    }

    public String getServerString() {

        // Writes the entry count on the first line, then one packed integer per line.
        String rtn = rawData.size() + "\n";
        for (Integer i : rawData) {
            rtn += String.format("%d\n", i);
        }
        return rtn;
    }

    public void populateWithLinesString(String str) {
        String[] arr = str.split("\n");
        rawData.clear();
        for(String a: arr) {
            if(!a.trim().equals("")) {
                // A count line written by getServerString is also parsed, but any count below
                // 262144 has zero tag bits and is dropped by canonicalize. A non-numeric line
                // throws NumberFormatException after the list has already been cleared.
                rawData.add(Integer.valueOf(a));
            }
        }

        canonicalize();
    }

    public int getMaxTag() {
        // Returns 0 for empty data.
        int maxTag = 0;
        for(Integer i: rawData) {
            int tag = (i % boardShiftOffset >> tagShiftCount);
            if(tag > maxTag) {
                maxTag = tag;
            }
        }
        return maxTag;
    }

    /**
     * Closes gaps in each board's tag numbering, using the highest tag across all boards as the
     * upper bound. Example: tags {2, 5} on a board become {1, 2}, because tag 1 is empty (gap
     * count 1, 2 becomes 1), then tags 3 and 4 are empty (gap count 3, 5 becomes 2).
     */
    public void defragmentTags() {

        ArrayList<ArrayList<ArrayList<Integer>>> splits = playsForSplitTagsOfBoards();
        int boardCount = splits.size();
        int maxTag = getMaxTag();
        for(int i = 0;i < boardCount; i++) {
            int removed = 0;
            for(int j = 1;j <= maxTag; j++) {
                // tags beyond this board's own highest tag count as empty
                if(j >= splits.get(i).size() || splits.get(i).get(j).size() == 0) {
                    removed++;
                }
                else if(removed > 0) {
                    // this tag needs renumbering
                    for(int k = 0; k < rawData.size(); k++) {

                        Integer actual = rawData.get(k);
                        if(actual >> boardShiftCount == i && actual % boardShiftOffset >> tagShiftCount == j) {

                            // Renumbered entries drop below j, and the splits were computed
                            // beforehand, so no entry is matched or shifted twice.
                            Integer n = actual - (removed << tagShiftCount);
                            rawData.set(k, n);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like defragmentTags but reads tags per scheduled play from the session and starts at
     * tag 0. Tag 0 therefore counts as used only when some play of the board is untagged. Example:
     * play tags {0, 3, 3, 1} become {0, 2, 2, 1}.
     */
    public void defragmentTagsUsingSession(Session s) {

        int[][] splits = splitTagsForPlaysOfBoards(s);
        int boardCount = splits.length;
        int maxTag = getMaxTag();
        for(int i = 0;i < boardCount; i++) {
            int removed = 0;
            for(int j = 0;j <= maxTag; j++) {
                boolean foundPlay = false;
                for(int t: splits[i]) {
                    if(t == j) {
                        foundPlay = true;
                        break;
                    }
                }
                // A gap raises the shift applied to every later tag present on this board.
                if(!foundPlay) {
                    removed++;
                }
                else if(removed > 0) {
                    // this tag needs renumbering
                    for(int k = 0; k < rawData.size(); k++) {

                        Integer actual = rawData.get(k);
                        if(actual >> boardShiftCount == i && actual % boardShiftOffset >> tagShiftCount == j) {
                            Integer n = actual - (removed << tagShiftCount);
                            rawData.set(k, n);
                        }
                    }
                }
            }
        }
        // Any entry shifted down to tag 0 is removed here.
        canonicalize();
    }

}
