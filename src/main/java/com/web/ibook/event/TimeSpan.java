/*
 * Two public mutable long fields, both 0 until the sender assigns them.
 */
package com.web.ibook.event;

/**
 * 前后两个值（如写入前后的书券总数）
 */
public class TimeSpan {
    public long start;
    public long end;
}
