/*
 * Starts the Spring Boot application, scanning beans under net.weltato and com.we, registering
 * MyBatis mappers from net.weltato.hdtl.dao and turning on scheduled tasks.
 */
package net.weltato;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 互动讨论学习数据采集服务的启动类
 */
@SpringBootApplication(scanBasePackages = {"net.weltato", "com.we"})
@MapperScan("net.weltato.hdtl.dao")
@EnableScheduling
public class HdtlDataCollectApplication {

    public static void main(String[] args) {
        SpringApplication.run(HdtlDataCollectApplication.class, args);
    }
}
