/*
 * Tallies how often each key is added and reports the tallies from highest to lowest. add updates
 * a HashMap of counts. sort inverts it into a MultiTreeMap keyed by count under ReverseComp, and
 * dump prints that view to standard error.
 */
package zephyr.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class Counter<E> {
   private final HashMap<E, Integer>  map = new HashMap<E, Integer>();

   public void add(E id) {
      Integer k = map.get(id);
      if (k != null) {
         map.put(id, k + 1);
      } else {
         map.put(id, 1);
      }
   }
   
   /**
    * Returns the internal map itself, so a caller's changes alter the counts.
    */
   public HashMap<E, Integer> map() {
      return map;
   }
   
   public MultiTreeMap<Integer, E> sort() {
      MultiTreeMap<Integer, E> sorted = new MultiTreeMap<Integer, E>(new ReverseComp());
      for (Map.Entry<E, Integer> e : map.entrySet()) {
         sorted.put(e.getValue(), e.getKey());
      }
      return sorted;      
   }
   
   public void dump() {
      // The default threshold is the number of distinct keys divided by 100, rounded down: 250
      // keys give 2, and fewer than 100 keys give 0, which prints every count.
      dump(map.size() / 100);
   }

   public void dump(int minCount) {
      MultiTreeMap<Integer, E> sorted = sort();
      int max = sorted.isEmpty() ? 0 : sorted.keySet().iterator().next();
      System.err.println("tags: max=" + max + ", size=" + map.size());
      for (Integer n : sorted.keySet()) {
         // Stopping here is correct because counts arrive in descending order.
         if (n < minCount) {
            break;
         }
         System.err.print(n + "=" + sorted.getList(n) + ", ");
      }
      System.err.println();
   }
   
   private static class ReverseComp implements Comparator<Integer> {
      @Override
      public int compare(Integer o1, Integer o2) {
          return o2 - o1;
      }
   }

}
