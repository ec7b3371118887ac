/*
 * Parses the command line with Apache Commons CLI, checks that group, artifact, version and input
 * are given and that the input file exists, then passes everything to BCAAnalyzer.analyze, which
 * writes the JSON report. Every failed check logs an error and ends the process with status 1
 * before any analysis starts.
 */
package top.solvinex.oss;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import top.solvinex.oss.bca.core.BCAAnalyzer;

public class Main {
    
    /**
     * Also passed to BCAAnalyzer.analyze, which logs its own output-write failures through it.
     */
    private static Logger logger = LogManager.getLogger(Main.class.getName());
    
    public static void main(String[] args) {
        
        Options options = new Options();
        
        // Each option gets a short name, a long name, whether it takes a value, and help text, so
        // a value can be given under either name, as -group or --group-id.
        options.addOption("group", "group-id", true, "the group of input jar");
        options.addOption("artifact", "artifact-id", true, "the artifact of input jar");
        options.addOption("version", "version", true, "the version of input jar");
        options.addOption("input","input-jar",true,"the input jar");
        options.addOption("output","output-json",true,"the output file in json format");
        // A flag without a value: its presence alone switches the analyzer to the reduced property
        // set.
        options.addOption("eo","essential-only",false,"whether to serialize essential only or not");
        
        CommandLineParser parser = new DefaultParser();
        
        try{
            CommandLine cmd = parser.parse(options, args);
            
            // System.exit ends the JVM here, so later lines never see a missing value.
            if(!cmd.hasOption("group")){
                logger.error("group option must be specified");
                System.exit(1);
            }
            
            if(!cmd.hasOption("artifact")){
                logger.error("artifact option must be specified");
                System.exit(1);
            }
            
            if(!cmd.hasOption("version")){
                logger.error("version option must be specified");
                System.exit(1);
            }
            
            if(!cmd.hasOption("input")){
                logger.error("input option must be specified");
                System.exit(1);
            }
            
            File inputFile = new File(cmd.getOptionValue("input"));
            
            if(!inputFile.exists()){
                logger.error("input file not exists");
                System.exit(1);
            }
            
            // Stays null when no output option is given, which makes the analyzer print to
            // standard output instead.
            File outputFile = null;
            
            if(cmd.hasOption("output")){
                outputFile = new File(cmd.getOptionValue("output"));
                if(!outputFile.exists()){
                    logger.info("output file not exists, creating...");
                    // The file has to exist beforehand because the analyzer writes with APPEND and
                    // no CREATE option; an existing file is kept and the new report is added after
                    // its content.
                    if (outputFile.createNewFile()) {
                        logger.info("File created: " + outputFile.getName());
                    }
                }
            }
            
            BCAAnalyzer.analyze(cmd.getOptionValue("group"), cmd.getOptionValue("artifact"),cmd.getOptionValue("version"),inputFile,outputFile, logger,cmd.hasOption("eo"));
            
        }catch(ParseException e){
            // Unknown options or an option missing its value end up here.
            logger.error(e.getMessage());
            System.exit(1);
        }catch(IOException e){
            // Reading the jar or creating the output file failed.
            e.printStackTrace();
            System.exit(1);
        }
        
    }
    
}
