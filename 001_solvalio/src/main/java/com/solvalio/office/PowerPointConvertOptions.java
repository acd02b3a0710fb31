/*
 * Options for PowerPoint conversion, declaring no members and inheriting everything from
 * OfficeConvertOptions.
 */
package com.solvalio.office;

public class PowerPointConvertOptions extends OfficeConvertOptions {
}
