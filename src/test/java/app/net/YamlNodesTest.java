/*
 * Tests three node helpers on SnakeYAML node trees: TreeFlattener, which merges "<<" groups into a
 * mapping's own pairs; PaddedCounter, which numbers anchor names; and ItemIterator, which walks a
 * Cursor. Small builders make plain string scalars, pairs and block mappings.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Tag;

class YamlNodesTest {
    private static LabeledScalar scalar(String text) {
        return new LabeledScalar(Tag.STR, text, null, null, DumperOptions.ScalarStyle.PLAIN);
    }

    private static BasePair pair(Base key, Base value) {
        return new BasePair(key, value);
    }

    private static MappingList mapping(BasePair... pairs) {
        // The pairs go into an ArrayList, so the mapping's list can be changed.
        return new MappingList(Tag.MAP, new ArrayList<>(List.of(pairs)), DumperOptions.FlowStyle.BLOCK);
    }

    @Test
    void treeFlattenerMergesGroupsWhereNoEarlierKeyStands() {
        // A scalar with the merge tag marks its value as groups to merge in.
        Base mergeKey = new LabeledScalar(Tag.MERGE, "<<", null, null, DumperOptions.ScalarStyle.PLAIN);
        MappingList first = mapping(pair(scalar("a"), scalar("1")), pair(scalar("c"), scalar("1")));
        MappingList second = mapping(pair(scalar("c"), scalar("2")), pair(scalar("d"), scalar("2")));
        SequenceNode groups = new SequenceNode(Tag.SEQ, List.of(first, second), DumperOptions.FlowStyle.FLOW);
        MappingList root = mapping(pair(mergeKey, groups), pair(scalar("a"), scalar("2")));

        // resolveGroup is overridden so each group node is taken as the mapping it already is.
        List<BasePair> flat = new TreeFlattener() {
            @Override
            public MappingList resolveGroup(Base node) {
                return (MappingList) node;
            }
        }.collectNodes(root);

        // a=2 is the root's own key and beats a=1 from the first group; c=1 comes from the first
        // group, which stands before the second group's c=2; d=2 appears only in the second group.
        assertEquals(List.of("a=2", "c=1", "d=2"), flat.stream()
                .map(p -> ((LabeledScalar) p.getPrimary()).getLabel() + "=" + ((LabeledScalar) p.getSecondary()).getLabel())
                .collect(Collectors.toList()));
    }

    @Test
    void paddedCounterNamesAnchorsInTurn() {
        PaddedCounter counter = new PaddedCounter(0);
        String first = counter.render(scalar("x"));
        String second = counter.render(scalar("y"));
        // Each render takes the next number, padded to three digits and starting at 001.
        assertTrue(first.endsWith("001") && second.endsWith("002"), first + " " + second);
        // Only the number changes between names; the prefix stays the same.
        assertEquals(first.substring(0, first.length() - 3), second.substring(0, second.length() - 3));
    }

    @Test
    void itemIteratorHandsOutTheCursorsNodes() {
        List<Base> nodes = new ArrayList<>(List.of(scalar("only")));
        ItemIterator items = new ItemIterator(null, new Cursor() {
            public Base nextBase() {
                // nextBase gives null once the list is spent.
                return nodes.isEmpty() ? null : nodes.remove(0);
            }

            public boolean hasMore() {
                return !nodes.isEmpty();
            }
        });
        assertTrue(items.hasNext());
        assertEquals("only", ((LabeledScalar) items.next()).getLabel());
        assertFalse(items.hasNext());
        // After the last node, next throws instead of returning null.
        assertThrows(NoSuchElementException.class, items::next);
    }
}
