<?php
{block:require}require_once {$RequirePath};
{/block:require}
/**
 * Static test suite.
 *
 * @package {$PackageName}
 */
class {$SuiteName} extends {$SuperClass}
{
	/**
	 * Constructs the test suite handler.
	 */
	public function __construct()
	{
		parent::__construct();
		$this->setName('{$SuiteName}');
{block:test}		$this->addTestSuite('{$TestClass}');
{/block:test}	}

	/**
	 * Creates the suite.
	 */
	public static function suite()
	{
		return new self();
	}
}
