/*
 * Feeds a PlainDocument through Cdocumentreader into Ctokenizer and checks the token runs, their
 * flags, offsets and line numbers. resetReader must be called before tokens are read, and again to
 * reread the document after it changes. getNextToken returns null at the end of the text.
 */
package submarine.Tokenizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class CtokenizerTest {

    @Test
    void splitsTheDocumentIntoSpaceTextAndSymbolRuns() throws Exception {
        PlainDocument document = new PlainDocument();
        document.insertString(0, "<Sphere DEF='sphere-2'/>\n\t </Sphere>", null);
        Ctokenizer lexer = new Ctokenizer(new Cdocumentreader(document));
        lexer.resetReader();
        List<Ctoken> tokens = new ArrayList<>();
        Ctoken token;
        while ((token = lexer.getNextToken()) != null) {
            tokens.add(token);
        }
        List<String> texts = new ArrayList<>();
        tokens.forEach(each -> texts.add(each.token));
        // The whitespace run of newline, tab and space comes back as a single space token, and
        // adjacent symbols such as =' and '/> stay together as one token.
        assertEquals(List.of("<", "Sphere", " ", "DEF", "='", "sphere-2", "'/>", " ", "</", "Sphere", ">"), texts);

        Ctoken name = tokens.get(5);
        assertTrue(name.textual);
        assertFalse(name.symbolic);
        // sphere-2 covers offsets 13 to 20, so finalPosition is one past its last character.
        assertEquals(13, name.beginPosition);
        assertEquals(21, name.finalPosition);
        assertEquals(0, name.line);
        Ctoken space = tokens.get(7);
        assertFalse(space.textual || space.symbolic);
        assertEquals(24, space.beginPosition);
        // The space token spans the three whitespace characters at 24, 25 and 26.
        assertEquals(27, space.finalPosition);
        assertTrue(tokens.get(8).symbolic);
        assertEquals(1, tokens.get(8).line);
        assertEquals(1, lexer.line);
        assertNull(lexer.getNextToken());

        // a reset reads the changed document again from its start
        document.insertString(0, "\n", null);
        // After the inserted newline the line counter starts again at 0.
        lexer.resetReader();
        assertEquals(0, lexer.line);
        token = lexer.getNextToken();
        assertEquals(" ", token.token);
        assertEquals(0, token.beginPosition);
        assertEquals("<", lexer.getNextToken().token);
        assertEquals(1, lexer.line);
    }
}
