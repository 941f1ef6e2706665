/*
 * Feeds message text to the static parser ArchiCadMessageCompiler through a StringReader. It
 * checks what the parser hands to the installed dispatcher: a request with its operation and
 * parsed parameters, then a plain message, then end of input. It also checks that text of another
 * form raises ParseException. Because the parser state is static, each test reinitialises it
 * through read().
 */
package com.renlerex.sae.cad;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.geometry.Point;

import java.io.StringReader;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ArchiCadMessageTest {

    @Test
    void requestsAreAnsweredAndMessagesQueued() throws Exception {
        BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
        // The dispatcher records each operation with its parameters in a queue and answers "OK".
        ArchiCadMessageCompiler.setDispatcher((operation, parameters) -> {
            received.add(new Object[] {operation, parameters});
            return "OK";
        });
        ArchiCadMessageCompiler.socketEnabled = false;
        // The literals cover each parameter kind: quoted string, 12L long, T boolean, negative
        // int, decimal, POINT and a nested list.
        read("REQUEST(17011):SetVersion:\"2.1\",12L,T,-3,1.5,POINT(1,2,3),[4,[5]];\nMESSAGE:Selected:;");

        assertTrue(ArchiCadMessageCompiler.message());
        Object[] request = received.poll();
        assertEquals("SetVersion", request[0]);
        Object[] params = (Object[]) request[1];
        // As parsed: "2.1" stays a String, 12L becomes a Long, T becomes Boolean.TRUE, -3 an
        // Integer and 1.5 a Double.
        assertArrayEquals(new Object[] {"2.1", 12L, Boolean.TRUE, -3, 1.5}, List.of(params).subList(0, 5).toArray());
        Point point = (Point) params[5];
        assertArrayEquals(new double[] {1, 2, 3}, new double[] {point.x, point.y, point.z});
        // Bracketed lists come back as Vectors, and nested brackets as nested Vectors.
        assertEquals(new Vector<>(List.of(4, new Vector<>(List.of(5)))), params[6]);

        assertTrue(ArchiCadMessageCompiler.message());
        assertEquals("Selected", received.poll(5, TimeUnit.SECONDS)[0]);
        // message() returns false once the input is used up.
        assertFalse(ArchiCadMessageCompiler.message());
    }

    @Test
    void rejectsAMessageOfAnotherForm() {
        read("SELECT:Wall;");
        assertThrows(ParseException.class, ArchiCadMessageCompiler::message);
    }

    private static void read(String messages) {
        // If a parser already exists, it is re-fed through ReInit instead of being constructed
        // again.
        if (ArchiCadMessageCompiler.token_source != null) {
            ArchiCadMessageCompiler.ReInit(new StringReader(messages));
        } else {
            new ArchiCadMessageCompiler(new StringReader(messages));
        }
    }
}
