package com.solvalio.jpx;

import java.io.ByteArrayOutputStream;

/**
 * Collects an encoded JPEG 2000 image in memory.
 */
public class JpxBuffer extends ByteArrayOutputStream {
}
