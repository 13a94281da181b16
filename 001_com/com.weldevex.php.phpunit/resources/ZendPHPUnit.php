<?php
/**
 * PHPUnit runner of the PHPUnit launch (PHPUnitLaunchConfigurationDelegate).
 *
 * Reads the environment that the launch sets:
 *   ZEND_PHPUNIT_PORT              local TCP port the IDE listens on (PHPUnitConnectionListener)
 *   ZEND_PHPUNIT_PROJECT_LOCATION  project folder: working directory and include path
 *   ZEND_PHPUNIT_TESTS_LOCATION    generated PHP file that fills $GLOBALS['ZendPHPUnitTests']
 *                                  (entries 'file', 'name', 'type') and may set $GLOBALS['CONFIGURATION']
 *   ZEND_PHPUNIT_LOG_XML           optional path of a JUnit XML log to write
 * and runs the tests with PHPUnit 9 (Debian's phpunit package, /usr/share/php/PHPUnit).
 *
 * Each event is sent as one line of JSON, an object that PHPUnitMessageParser reads as a Map:
 *   {"target":"testsuite","event":"start"|"end","test":{"name","tests","file","line"}}
 *   {"target":"testcase","event":"start","test":{"name","file","line"}}
 *   {"target":"testcase","event":"pass"|"fail"|"error"|"skip"|"incomplete","test":{...},
 *    "exception":{"class","message","file","line","trace":{"0":{"file","line","function","class","type","filtered"}}},
 *    "warnings":{"0":{"code","message","file","line"}}}
 * All values are strings; lists are objects keyed "0", "1", ...
 */

if (!class_exists('PHPUnit\Framework\TestCase', false)) {
    require_once 'PHPUnit/Autoload.php';
}

use PHPUnit\Framework\AssertionFailedError;
use PHPUnit\Framework\Test;
use PHPUnit\Framework\TestCase;
use PHPUnit\Framework\TestFailure;
use PHPUnit\Framework\TestListener;
use PHPUnit\Framework\TestResult;
use PHPUnit\Framework\TestSuite;
use PHPUnit\Framework\Warning;

class ZendPHPUnitListener implements TestListener
{
    private $socket;
    private $status = 'pass';
    private $exception = null;
    private $warnings = array();

    public function __construct($socket)
    {
        $this->socket = $socket;
    }

    private function send(array $message)
    {
        fwrite($this->socket, json_encode($message, JSON_FORCE_OBJECT | JSON_UNESCAPED_SLASHES | JSON_PARTIAL_OUTPUT_ON_ERROR) . "\n");
    }

    private static function location($file, $line, array $info)
    {
        if ($file) {
            $info['file'] = (string) $file;
            $info['line'] = (string) (int) $line;
        }
        return $info;
    }

    private static function suiteInfo(TestSuite $suite)
    {
        $name = $suite->getName();
        $info = array('name' => (string) $name, 'tests' => (string) count($suite));
        if ($name !== '' && class_exists($name, false)) {
            $class = new ReflectionClass($name);
            $info = self::location($class->getFileName(), $class->getStartLine(), $info);
        }
        return $info;
    }

    private static function testInfo(Test $test)
    {
        if ($test instanceof TestCase) {
            $info = array('name' => (string) $test->getName());
            $method = $test->getName(false);
            if ($method !== null && method_exists($test, $method)) {
                $reflection = new ReflectionMethod($test, $method);
                $info = self::location($reflection->getFileName(), $reflection->getStartLine(), $info);
            }
            return $info;
        }
        return array('name' => get_class($test));
    }

    private static function isFiltered($file)
    {
        return $file === __FILE__ || strpos($file, DIRECTORY_SEPARATOR . 'PHPUnit' . DIRECTORY_SEPARATOR) !== false
            || strpos($file, DIRECTORY_SEPARATOR . 'SebastianBergmann' . DIRECTORY_SEPARATOR) !== false;
    }

    private static function exceptionInfo(Test $test, Throwable $t)
    {
        $testFile = null;
        if ($test instanceof TestCase) {
            $testFile = (new ReflectionClass($test))->getFileName();
        }
        $file = $t->getFile();
        $line = $t->getLine();
        $trace = array();
        $index = 0;
        foreach ($t->getTrace() as $frame) {
            $entry = array('function' => isset($frame['function']) ? (string) $frame['function'] : '');
            if (isset($frame['class'])) {
                $entry['class'] = (string) $frame['class'];
                $entry['type'] = isset($frame['type']) ? (string) $frame['type'] : '->';
            }
            if (isset($frame['file'])) {
                $entry = self::location($frame['file'], isset($frame['line']) ? $frame['line'] : 0, $entry);
                if (self::isFiltered($frame['file'])) {
                    $entry['filtered'] = '1';
                }
                // the failure is shown where the test's own file calls into PHPUnit
                if ($frame['file'] === $testFile && ($file !== $testFile)) {
                    $file = $frame['file'];
                    $line = isset($frame['line']) ? $frame['line'] : 0;
                }
            }
            $trace[(string) $index++] = $entry;
        }
        $info = array(
            'class' => get_class($t),
            'message' => TestFailure::exceptionToString($t),
        );
        $info = self::location($file, $line, $info);
        if ($trace) {
            $info['trace'] = $trace;
        }
        return $info;
    }

    private function record($status, Test $test, Throwable $t)
    {
        $this->status = $status;
        $this->exception = self::exceptionInfo($test, $t);
    }

    private function warn(Throwable $t, $code)
    {
        $this->warnings[(string) count($this->warnings)] =
            self::location($t->getFile(), $t->getLine(), array('code' => $code, 'message' => $t->getMessage()));
    }

    public function addError(Test $test, Throwable $t, float $time): void
    {
        $this->record('error', $test, $t);
    }

    public function addWarning(Test $test, Warning $e, float $time): void
    {
        $this->warn($e, 'warning');
    }

    public function addFailure(Test $test, AssertionFailedError $e, float $time): void
    {
        $this->record('fail', $test, $e);
    }

    public function addIncompleteTest(Test $test, Throwable $t, float $time): void
    {
        $this->record('incomplete', $test, $t);
    }

    public function addRiskyTest(Test $test, Throwable $t, float $time): void
    {
        $this->warn($t, 'risky');
    }

    public function addSkippedTest(Test $test, Throwable $t, float $time): void
    {
        $this->record('skip', $test, $t);
    }

    public function startTestSuite(TestSuite $suite): void
    {
        $this->send(array('target' => 'testsuite', 'event' => 'start', 'test' => self::suiteInfo($suite)));
    }

    public function endTestSuite(TestSuite $suite): void
    {
        $this->send(array('target' => 'testsuite', 'event' => 'end', 'test' => self::suiteInfo($suite)));
    }

    public function startTest(Test $test): void
    {
        $this->status = 'pass';
        $this->exception = null;
        $this->warnings = array();
        $this->send(array('target' => 'testcase', 'event' => 'start', 'test' => self::testInfo($test)));
    }

    public function endTest(Test $test, float $time): void
    {
        $message = array('target' => 'testcase', 'event' => $this->status, 'test' => self::testInfo($test));
        if ($this->exception !== null) {
            $message['exception'] = $this->exception;
        }
        if ($this->warnings) {
            $message['warnings'] = $this->warnings;
        }
        $this->send($message);
    }
}

function zend_phpunit_main()
{
    $port = getenv('ZEND_PHPUNIT_PORT');
    $projectLocation = getenv('ZEND_PHPUNIT_PROJECT_LOCATION');
    $testsLocation = getenv('ZEND_PHPUNIT_TESTS_LOCATION');
    $logXml = getenv('ZEND_PHPUNIT_LOG_XML');

    if (!$port || !$testsLocation) {
        fwrite(STDERR, "ZendPHPUnit: ZEND_PHPUNIT_PORT and ZEND_PHPUNIT_TESTS_LOCATION must be set\n");
        return 1;
    }
    if ($projectLocation) {
        chdir($projectLocation);
        set_include_path($projectLocation . PATH_SEPARATOR . get_include_path());
    }

    $socket = @stream_socket_client('tcp://127.0.0.1:' . (int) $port, $errno, $errstr, 10);
    if (!$socket) {
        fwrite(STDERR, "ZendPHPUnit: cannot connect to port $port: $errstr\n");
        return 1;
    }

    $GLOBALS['ZendPHPUnitTests'] = array();
    require $testsLocation;

    $suite = new TestSuite('ZendPHPUnit');
    $configuration = isset($GLOBALS['CONFIGURATION']) ? $GLOBALS['CONFIGURATION'] : null;
    if ($configuration) {
        $xml = (new PHPUnit\TextUI\XmlConfiguration\Loader())->load($configuration);
        if ($xml->phpunit()->hasBootstrap()) {
            require_once $xml->phpunit()->bootstrap();
        }
        if (!$GLOBALS['ZendPHPUnitTests']) {
            $suite->addTest((new PHPUnit\TextUI\TestSuiteMapper())->map($xml->testSuite(), ''));
        }
    }
    foreach ($GLOBALS['ZendPHPUnitTests'] as $entry) {
        require_once $entry['file'];
        $class = new ReflectionClass($entry['name']);
        // a class with a static suite() method gives its own suite, any other is run as a whole
        if ($class->hasMethod('suite') && $class->getMethod('suite')->isStatic()) {
            $suite->addTest($class->getMethod('suite')->invoke(null));
        } else {
            $suite->addTestSuite($class);
        }
    }

    $result = new TestResult();
    $result->addListener(new ZendPHPUnitListener($socket));
    $junit = null;
    if ($logXml) {
        $junit = new PHPUnit\Util\Log\JUnit($logXml);
        $result->addListener($junit);
    }
    $suite->run($result);
    if ($junit !== null) {
        $junit->flush();
    }
    fclose($socket);
    return $result->wasSuccessful() ? 0 : 1;
}

exit(zend_phpunit_main());
