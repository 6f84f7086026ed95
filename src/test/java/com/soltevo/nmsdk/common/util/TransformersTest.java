/*
 * Checks how Transformers finds a property, and the chaining and Function adapter built on
 * Transformer. Named has both a getter and a field for name with different results, so each
 * assertion shows which one a lookup used.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class TransformersTest {

    static class Base {
        private String label = "base";
        private boolean enabled = true;

        boolean isActive() {
            return enabled;
        }

        String describe() {
            return "described";
        }
    }

    static class Named extends Base {
        /**
         * Differs from what getName returns, so fieldTransformer can be told apart from a getter
         * read.
         */
        private String name = "field";
        private int size = 3;

        String getName() {
            return "getter";
        }
    }

    @Test
    public void propertyMethodAndFieldTransformersChainedAndAsFunction() {
        Named named = new Named();
        // A getter wins over a field of the same name, even when the getter is package-private.
        assertEquals("getter", Transformers.propertyTransformer(Named.class, String.class, "name").transform(named));
        assertEquals(Boolean.TRUE, Transformers.propertyTransformer(Named.class, Boolean.class, "active").transform(named));
        // No getter exists for label, so the private field declared in Base is read.
        assertEquals("base", Transformers.propertyTransformer(Named.class, String.class, "label").transform(named));
        assertEquals("described", Transformers.methodTransformer(Named.class, String.class, "describe").transform(named));
        assertEquals("field", Transformers.fieldTransformer(Named.class, String.class, "name").transform(named));

        Transformer<Named, Object> size = Transformers.propertyTransformer(Named.class, Object.class, "size");
        // size is read as an Integer and then turned into the text 3.
        Transformer<Named, String> sizeText = TransformerChain.newInstance(size, Transformers.toStringTransformer());
        assertEquals("3", sizeText.transform(named));
        // An empty chain hands back its input.
        assertEquals(named, new TransformerChain<Named, Named>().transform(named));

        assertEquals(Arrays.asList("3"), CollectionUtils.transformIntoList(Arrays.asList(named), TransformerFunctionAdapter.create(sizeText)));
    }

    private static void assertUnsupported(String name, Runnable lookup) {
        // Passes only when the lookup throws UnsupportedOperationException whose message is
        // exactly the requested name.
        try {
            lookup.run();
            fail(name + " was found");
        } catch (UnsupportedOperationException expected) {
            assertEquals(name, expected.getMessage());
        }
    }

    @Test
    public void isGetterOnlyForBooleanAndUnknownNamesThrow() {
        // isActive serves only a Boolean target; asking for Object is refused even though a
        // Boolean is an Object.
        assertUnsupported("active", () -> Transformers.propertyTransformer(Named.class, Object.class, "active"));
        // Neither the getter nor the field of name yields an Integer.
        assertUnsupported("name", () -> Transformers.propertyTransformer(Named.class, Integer.class, "name"));
        assertUnsupported("missing", () -> Transformers.methodTransformer(Named.class, Object.class, "missing"));
        assertUnsupported("missing", () -> Transformers.fieldTransformer(Named.class, Object.class, "missing"));
    }
}
