/*
 * Package-private checked exception that adds no members to Exception.
 */
package fr.prineno.marel.rcaui.util;

class JSONException extends Exception
{
}
