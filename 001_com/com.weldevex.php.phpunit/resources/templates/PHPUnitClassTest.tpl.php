<?php
{$RequireOnce}
/**
 * {$MasterElementName} test case.
 *
 * @package {$PackageName}
 */
class {$TestName} extends {$SuperClass}
{
	/**
	 * @var {$MasterElementName}
	 */
	private ${$MasterElementVar};

	/**
	 * Prepares the environment before running a test.
	 */
	protected function setUp(): void
	{
		parent::setUp();
		// TODO Auto-generated {$TestName}::setUp()
		$this->{$MasterElementVar} = new {$MasterElementName}(/* parameters */);
	}

	/**
	 * Cleans up the environment after running a test.
	 */
	protected function tearDown(): void
	{
		// TODO Auto-generated {$TestName}::tearDown()
		$this->{$MasterElementVar} = null;
		parent::tearDown();
	}
{block:method}
	/**
	 * Tests {$MasterElementName}->{$MethodName}()
	 */
	public function test{$MethodNameCamelized}()
	{
		// TODO Auto-generated {$TestName}->test{$MethodNameCamelized}()
		$this->markTestIncomplete("{$MethodName} test not implemented");

		{$MethodCall};
	}
{/block:method}}
