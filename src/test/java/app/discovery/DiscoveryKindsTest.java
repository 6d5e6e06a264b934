/*
 * Tests two behaviours under Robolectric. The first is DiscoveryTask over a kotlinx serialization
 * descriptor: it maps each JsonNames alternative name to its element's index, or throws
 * JsonException when a name repeats. The second is DeferredUpdate, which emits an event to the
 * player's listeners only when the value it is run with differs from the previous one. The names
 * and namesMap helpers build descriptors from plain annotation arrays, so each case states its
 * elements inline.
 */
package app.discovery;

import static kotlinx.serialization.descriptors.SerialDescriptorsKt.PrimitiveSerialDescriptor;
import static kotlinx.serialization.descriptors.SerialDescriptorsKt.buildClassSerialDescriptor;
import static kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor;
import static org.junit.Assert.assertEquals;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.internal.JsonException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9: DiscoveryTask kind 1 and DeferredUpdate mode 1. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryKindsTest {
    /**
     * Annotations can't be instantiated with new, so this anonymous JsonNames implementation
     * stands in. Its annotationType reports JsonNames.class, as every annotation instance must.
     */
    static Annotation names(String... names) {
        return new JsonNames() {
            public String[] names() {
                return names;
            }

            public Class<? extends Annotation> annotationType() {
                return JsonNames.class;
            }
        };
    }

    /** Kind 1's map, or its error, for a class or enum of elements e0, e1, ... with these annotations. */
    static Object namesMap(boolean isEnum, Annotation[]... elements) {
        // Each element is named "e" plus its index, gets a string primitive descriptor, and
        // carries its own annotation array. The trailing false marks it not optional.
        Function1<ClassSerialDescriptorBuilder, Unit> build = builder -> {
            for (int i = 0; i < elements.length; i++) {
                builder.element("e" + i, PrimitiveSerialDescriptor("s", PrimitiveKind.STRING.INSTANCE), List.of(elements[i]), false);
            }
            return Unit.INSTANCE;
        };
        // isEnum chooses an ENUM-kind descriptor, which changes the error wording from "property"
        // to "enum value".
        SerialDescriptor descriptor = isEnum ? buildSerialDescriptor("D", SerialKind.ENUM.INSTANCE, new SerialDescriptor[0], build)
                : buildClassSerialDescriptor("D", new SerialDescriptor[0], build);
        try {
            return new DiscoveryTask(descriptor, Json.Default).invoke();
        } catch (JsonException e) {
            // The exception message embeds the descriptor's toString. Replacing it with "D" keeps
            // the expected strings short.
            return e.getMessage().replace(descriptor.toString(), "D");
        }
    }

    @Test
    public void alternativeNamesMapToTheirElementIndex() {
        RunWith other = getClass().getAnnotation(RunWith.class);
        // Worked case: e0's names a and b both map to 0, and e1 adds nothing. e2's RunWith
        // annotation is ignored, so only its c maps to 2. e3, which carries two JsonNames
        // annotations, adds no entry.
        assertEquals("{a=0, b=0, c=2}", namesMap(false, new Annotation[]{names("a", "b")}, new Annotation[0],
                new Annotation[]{other, names("c")}, new Annotation[]{names("d"), names("e")}).toString());
        // An element with no JsonNames yields an empty map, not an error.
        assertEquals(Map.of(), namesMap(false, new Annotation[]{other}));
    }

    @Test
    public void aNameUsedTwiceThrows() {
        // e1's "a" clashes with e0's "a". The enum case shows that a name repeated inside one
        // element's own list also throws.
        assertEquals("The suggested name 'a' for property e1 is already one of the names for property e0 in D",
                namesMap(false, new Annotation[]{names("a")}, new Annotation[]{names("b", "a")}));
        assertEquals("The suggested name 'z' for enum value e0 is already one of the names for enum value e0 in D",
                namesMap(true, new Annotation[]{names("z", "z")}));
    }

    @Test
    public void skipSilenceChangeIsSentOnlyWhenTheValueChanges() {
        o0.B_2 player = new o0.B_2();
        List<Object> events = new ArrayList<>();
        // Each event is recorded as its id, "=", and its a field.
        player.M.listeners.add((id, event) -> events.add(id + "=" + ((o0.w_2) event).a));
        K0.w_2 controller = new K0.w_2(player);
        new DeferredUpdate(controller, true).run();
        new DeferredUpdate(controller, true).run();
        new DeferredUpdate(controller, false).run();
        // The second true run adds nothing, so only the two changes appear.
        assertEquals(List.of("23=true", "23=false"), events);
    }
}
