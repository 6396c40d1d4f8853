/*
 * A named ArrayList of Terminal, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import java.util.ArrayList;

public class TerminalResponse extends ArrayList<Terminal>
{
}
