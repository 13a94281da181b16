<?php
{$RequireOnce}
/**
 * {$MasterElementName}() test case.
 *
 * @package {$PackageName}
 */
class {$TestName} extends {$SuperClass}
{
	/**
	 * Tests {$MasterElementName}()
	 */
	public function test{$MasterElementNameCamelized}()
	{
		// TODO Auto-generated {$TestName}->test{$MasterElementNameCamelized}()
		$this->markTestIncomplete("{$MasterElementName} test not implemented");

		{$MasterElementName}(/* parameters */);
	}
}
