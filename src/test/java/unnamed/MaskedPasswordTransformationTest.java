package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskedPasswordTransformationTest {

    @Test
    public void masksEveryCharacterButKeepsTheLength() {
        CharSequence shown = new MaskedPasswordTransformation("*").getTransformation("s3cret", null);
        assertEquals(6, shown.length());
        for (int i = 0; i < shown.length(); i++) {
            assertEquals('*', shown.charAt(i));
        }
    }
}
