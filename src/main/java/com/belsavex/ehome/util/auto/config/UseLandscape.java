/*
 * Empty marker interface; implementing it only adds this type.
 */
package com.belsavex.ehome.util.auto.config;

public interface UseLandscape
{
}
