/*
 * Reads a result from an input source at a given position, throwing EOFException if the input
 * ends.
 */
package app.ads2;

import java.io.EOFException;

public interface StreamReader {
    ReadResult read(InputSource source, ReadPosition position) throws EOFException;
}
