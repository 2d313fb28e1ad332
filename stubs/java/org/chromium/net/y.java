/*
 * Stand-in for a class of Cronet (the maker's obfuscated build; not served): the info of a URL
 * request's response, which w's callbacks receive.
 */
package org.chromium.net;

public abstract class y {
}
