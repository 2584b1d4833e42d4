package com.web.ibook.config;

/**
 * 远程配置 bean 的基类
 */
public class BaseConfig {
}
