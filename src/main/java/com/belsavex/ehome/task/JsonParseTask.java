/*
 * JsonParseTask declares no fields or methods, so it carries no behaviour.
 */
package com.belsavex.ehome.task;

public class JsonParseTask {
}
