package app.net;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.yaml.snakeyaml.nodes.Tag;

/**
 * Expands merge entries into the items of the groups their values resolve to, and
 * drops later entries whose label is already known.
 */
public abstract class TreeFlattener {
   public List<BasePair> collectNodes(MappingList mapping) {
      // Starts true only so the first pass runs; an empty list comes back empty after one pass.
      boolean mergeAgain = true;
      List<BasePair> collected = mapping.collectItems();
      List<BasePair> nodes = collected;
      List<BasePair> pending = collected;

      // Repeat while any resolved group still reports a change
      while (mergeAgain) {
         mergeAgain = false;
         collected = new ArrayList<>(pending.size());
         Set<String> labels = new HashSet<>(pending.size());
         List<BasePair> mergeEntries = new ArrayList<>(2);
         Iterator<BasePair> nodeIterator = pending.iterator();

         BasePair item;
         while (nodeIterator.hasNext()) {
            item = nodeIterator.next();
            Base baseChild = item.getPrimary();
            // Merge entries wait until every plain item's label is known, so plain items win
            // label clashes. The merge entry itself is replaced by its group's items.
            if (baseChild.getTag().equals(Tag.MERGE)) {
               mergeEntries.add(item);
            } else {
               collected.add(item);
               if (baseChild instanceof LabeledScalar) {
                  labels.add(((LabeledScalar) baseChild).getLabel());
               }
            }
         }

         nodeIterator = mergeEntries.iterator();

         while (nodeIterator.hasNext()) {
            item = nodeIterator.next();
            Base baseChild = item.getSecondary();
            // A sequence is expanded element by element, and each element is resolved on its own.
            if (baseChild instanceof SequenceNode) {
               Iterator<Base> seqIterator = ((SequenceNode) baseChild).collectItems().iterator();

               while (seqIterator.hasNext()) {
                  Base base = seqIterator.next();
                  MappingList mergeable = this.resolveGroup(base);
                  // Latches to true once any resolved group is merged; an unmerged group leaves
                  // the flag as it was.
                  if (!mergeAgain && !mergeable.isMerged()) {
                     mergeAgain = false;
                  } else {
                     mergeAgain = true;
                  }

                  // Labels grow per group, so an earlier group's label shadows the same label in a
                  // later group.
                  ValuePair<List<BasePair>, Set<String>> filteredNodes = this.filterNewNodes(mergeable.collectItems(), labels);
                  collected.addAll(filteredNodes.getFirst());
                  labels.addAll(filteredNodes.getSecond());
               }
            } else {
               MappingList mergeable = this.resolveGroup(baseChild);
               if (!mergeAgain && !mergeable.isMerged()) {
                  mergeAgain = false;
               } else {
                  mergeAgain = true;
               }

               ValuePair<List<BasePair>, Set<String>> filteredNodes = this.filterNewNodes(mergeable.collectItems(), labels);
               collected.addAll(filteredNodes.getFirst());
               labels.addAll(filteredNodes.getSecond());
            }
         }
         nodes = collected;
         // Only a pass that saw a merged group re-scans its output, since expanded items may be
         // merge entries again.
         if (mergeAgain) {
            pending = collected;
         }
      }

      return nodes;
   }

   // Keeps unlabeled nodes and labeled nodes whose label is not yet known
   private ValuePair<List<BasePair>, Set<String>> filterNewNodes(List<BasePair> rawNodes, Set<String> labels) {
      // The passed set is only read. Two new nodes sharing a label are both kept, and the caller
      // merges the returned labels.
      int estCapacity = rawNodes.size();
      Set<String> addedLabels = new HashSet<>(estCapacity);
      List<BasePair> validNodes = new ArrayList<>(estCapacity);

      for (BasePair item : rawNodes) {
         Base primary = item.getPrimary();
         if (primary instanceof LabeledScalar) {
            String labelName = ((LabeledScalar) primary).getLabel();
            if (!labels.contains(labelName)) {
               validNodes.add(item);
               addedLabels.add(labelName);
            }
         } else {
            validNodes.add(item);
         }
      }

      return new ValuePair<>(validNodes, addedLabels);
   }

   public abstract MappingList resolveGroup(Base node);
}
